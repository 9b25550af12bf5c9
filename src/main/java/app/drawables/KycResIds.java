/*
 * Four int identifiers assigned in the static block, so callers read them at run time instead of
 * inlining them.
 */
package app.drawables;

public final class KycResIds {
  public static final int RDservicePackage;
  
  public static final int RDserviceType;

  public static final int kyctypeid;

  public static final int kyctypeoption;

  static {
    RDservicePackage = 2130903047;
    RDserviceType = 2130903048;
    kyctypeid = 2130903053;
    kyctypeoption = 2130903054;
  }
}
