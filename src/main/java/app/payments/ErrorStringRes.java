package app.payments;

/**
 * Drawable ids (the dialog icons, edit-text backgrounds and menu icons; the class name says "string" but it holds drawables) used by the NP ("AEPS 2") module, taken from the generated R class.
 */
public final class ErrorStringRes {

    /**
     * Each name must match its drawable file exactly, spelling included, because R takes its field
     * names from the file names.
     */
    public static final int ic_dialog_error = com.obnelia.R.drawable.ic_dialog_error;
    public static final int ic_dialog_info = com.obnelia.R.drawable.ic_dialog_info;
    public static final int icnp_creditcard = com.obnelia.R.drawable.icnp_creditcard;
    public static final int icnp_other = com.obnelia.R.drawable.icnp_other;
    public static final int icnp_paytmupi = com.obnelia.R.drawable.icnp_paytmupi;
    public static final int np_adhar = com.obnelia.R.drawable.np_adhar;
    public static final int np_aepsrpt = com.obnelia.R.drawable.np_aepsrpt;
    public static final int np_billreport = com.obnelia.R.drawable.np_billreport;
    public static final int np_edittext_background = com.obnelia.R.drawable.np_edittext_background;
    public static final int np_edittext_greenbackground = com.obnelia.R.drawable.np_edittext_greenbackground;
    public static final int np_edittext_yellbackground = com.obnelia.R.drawable.np_edittext_yellbackground;
    /**
     * Spelled as the drawable file is; changing the spelling here alone would not compile.
     */
    public static final int np_settlemnetrpt = com.obnelia.R.drawable.np_settlemnetrpt;
    public static final int nperror = com.obnelia.R.drawable.nperror;
    public static final int nprefresh = com.obnelia.R.drawable.nprefresh;
    public static final int npsuccess = com.obnelia.R.drawable.npsuccess;
    /**
     * Spelled as the drawable file is; changing the spelling here alone would not compile.
     */
    public static final int succes = com.obnelia.R.drawable.succes;
    public static final int walletreport = com.obnelia.R.drawable.walletreport;

}
