/*
 * Int constants for twelve named resources, written as literals; as compile-time constants their
 * values are inlined into callers, so changing one needs those callers rebuilt.
 */
package app.payments;

public final class NpIdRes {

    public static final int NPRDservicePackage = 2130903043;
    public static final int NPRDserviceType = 2130903044;
    public static final int np_paymentid = 2130903055;
    public static final int np_paymentmode = 2130903056;
    public static final int np_statusID = 2130903057;
    public static final int np_statusOption = 2130903058;
    public static final int np_statusttID = 2130903059;
    public static final int np_statusttOption = 2130903060;
    public static final int npkyctypeid = 2130903061;
    public static final int npkyctypeoption = 2130903062;
    public static final int npstateID = 2130903063;
    public static final int npstateOption = 2130903064;

}
