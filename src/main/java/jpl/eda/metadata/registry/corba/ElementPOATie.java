/*
 * Servant that implements Element by forwarding each operation to a separate ElementOperations
 * object, so the implementation need not extend ElementPOA. The delegate can be replaced at run
 * time through _delegate(ElementOperations). A POA given at construction overrides the default
 * POA.
 */
package jpl.eda.metadata.registry.corba;

import org.omg.PortableServer.POA;

public class ElementPOATie extends ElementPOA
{
  private ElementOperations _delegate;

  private POA _poa;
  /**
   * With this constructor _poa stays null, so _default_POA falls back to the superclass's choice.
   */
  public ElementPOATie(ElementOperations delegate)
  {
    this._delegate = delegate;
  }

  public ElementPOATie(ElementOperations delegate, POA poa)
  {
    this._delegate = delegate;
    this._poa = poa;
  }

  public POA _default_POA()
  {
    if (_poa != null)
    {
      return _poa;
    }
    else
    {
      return super._default_POA();
    }
  }

  public jpl.eda.metadata.registry.corba.Element _this()
  {
    return jpl.eda.metadata.registry.corba.ElementHelper.narrow(_this_object());
  }

  public jpl.eda.metadata.registry.corba.Element _this(org.omg.CORBA.ORB orb)
  {
    return jpl.eda.metadata.registry.corba.ElementHelper.narrow(_this_object(orb));
  }

  public ElementOperations _delegate()
  {
    return this._delegate;
  }

  /**
   * Swapping the delegate affects all later calls on this servant; a null delegate makes each
   * forwarded call throw NullPointerException.
   */
  public void _delegate(ElementOperations delegate)
  {
    this._delegate = delegate;
  }

  /**
   * The delegate's exceptions pass straight through to _invoke in ElementPOA.
   */
  public kvStruct[][] textSearch (String queryString) throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException
  {
    return _delegate.textSearch(queryString);
  }

  public void remove (String regAuthId, String id, String version) throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException
  {
    _delegate.remove(regAuthId, id, version);
  }

  public kvStruct[][] keywordSearch (kvStruct[] attrList) throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException
  {
    return _delegate.keywordSearch(attrList);
  }

  public kvStruct[][] list () throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException
  {
    return _delegate.list();
  }

  public void add (kvStruct[][] eList) throws jpl.eda.metadata.registry.corba.ElementPackage.ElementException
  {
    _delegate.add(eList);
  }

} // class ElementPOATie
