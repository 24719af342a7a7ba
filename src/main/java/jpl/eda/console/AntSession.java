package jpl.eda.console;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * One run of an Ant build file.  The constructor runs the targets; the log,
 * at the given Ant message level (0 error .. 4 debug), is kept as the output.
 */
public class AntSession {

    /**
     * Runs the build.
     *
     * @param buildFile the build file.
     * @param targets the targets to run; the default target if empty.
     * @param properties user properties of the build.
     * @param logLevel the Ant message level of the log.
     * @throws ServerException if the build fails.
     */
    public AntSession(File buildFile, Vector targets, Hashtable properties, int logLevel)
        throws ServerException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream log = new PrintStream(buffer, true);
        DefaultLogger logger = new DefaultLogger();
        logger.setMessageOutputLevel(logLevel);
        logger.setOutputPrintStream(log);
        logger.setErrorPrintStream(log);
        Project project = new Project();
        project.addBuildListener(logger);
        try {
            project.fireBuildStarted();
            project.init();
            for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                project.setUserProperty(e.getKey().toString(), e.getValue().toString());
            }
            project.setUserProperty("ant.file", buildFile.getAbsolutePath());
            ProjectHelper.configureProject(project, buildFile);
            Vector toRun = targets;
            if (toRun == null || toRun.isEmpty())
                toRun = new Vector(Collections.singletonList(project.getDefaultTarget()));
            project.executeTargets(toRun);
            project.fireBuildFinished(null);
        } catch (BuildException ex) {
            project.fireBuildFinished(ex);
            log.flush();
            throw new ServerException(ex.getMessage() + "\n" + buffer.toString());
        }
        log.flush();
        output = buffer.toString();
    }

    /**
     * @return the build log.
     */
    public String getOutput() {
        return output;
    }

    private String output;
}
