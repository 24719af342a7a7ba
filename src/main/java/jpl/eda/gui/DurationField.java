package jpl.eda.gui;

/**
 * A field for a duration in seconds.
 */
class DurationField extends NonnegativeIntegerField
{
    public DurationField(int seconds, int columns)
    {
        super(seconds, columns);
    }

    public int getDuration() { return getValue(); }

    public void setDuration(int seconds) { setValue(seconds); }
}
