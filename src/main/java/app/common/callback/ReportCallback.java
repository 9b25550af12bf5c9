package app.common.callback;

import app.resources.model.VoucherItem;

import java.util.ArrayList;

/**
 * Receives the rows of the voucher report once VoucherReportTask has parsed the reply; the status
 * of the call is in SessionStore.
 */
public interface ReportCallback {
    /**
     * vouchers is empty when STMSG was a plain message; SessionStore then holds it.
     */
    void onResult(ArrayList<VoucherItem> vouchers);
}
