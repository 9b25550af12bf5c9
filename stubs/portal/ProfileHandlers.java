// Stand-in for the recharge portal's web services (not the real server): profile, password/PIN/mobile changes, KYC upload and own bank accounts.
package portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * EditMyProfile (EMP) rewrites the caller's profile; ChangePassword (CHPAS), ChangeSMSPin (CHPIN)
 * and ChangeMobileNo (CHMOB) change what the member then logs in / authenticates with;
 * MemberKYCUpload (MKU) keeps the numbers and images sent for the member named by MCODE; GetBankList
 * (GBL), AddMemberSelfBank (AMSB) and GetMemberSelfBank (GSBL) serve the member's own bank
 * accounts ({@link PortalState#banks}, {@link PortalState#selfBanks}).
 */
final class ProfileHandlers {

    private ProfileHandlers() {
    }

    static void register(PortalHandlers h) {
        h.register("EMP", ProfileHandlers::editProfile);
        h.register("CHPAS", ProfileHandlers::changePassword);
        h.register("CHPIN", ProfileHandlers::changePin);
        h.register("CHMOB", ProfileHandlers::changeMobile);
        h.register("MKU", ProfileHandlers::kycUpload);
        h.register("GBL", ProfileHandlers::bankList);
        h.register("AMSB", ProfileHandlers::addSelfBank);
        h.register("GSBL", ProfileHandlers::selfBankList);
    }

    private static Map<String, Object> editProfile(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        if (r.field("ADD").isEmpty() || r.field("CITY").isEmpty()) {
            return PortalHandlers.error("Address and city are required");
        }
        m.firm = r.field("FIRM");
        m.firstName = r.field("FNAME");
        m.lastName = r.field("LNAME");
        m.address = r.field("ADD");
        m.city = r.field("CITY");
        m.pinCode = r.field("PC");
        if (r.field("STID").matches("\\d+")) m.stateId = Integer.parseInt(r.field("STID"));
        // The login reply carries them as AN and PCN.
        m.loginExtras.put("AN", r.field("AADHARNO"));
        m.loginExtras.put("PCN", r.field("PANNO"));
        return PortalHandlers.ok("Profile updated successfully");
    }

    private static Map<String, Object> changePassword(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        if (!m.password.equals(r.field("OLDPWD"))) return PortalHandlers.error("Old password is incorrect");
        if (r.field("NEWPWD").isEmpty()) return PortalHandlers.error("New password is required");
        m.password = r.field("NEWPWD");
        return PortalHandlers.ok("Password changed successfully");
    }

    /** SMSPWD is the old PIN here, so the caller check is the old-PIN check. */
    private static Map<String, Object> changePin(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.error("Old SMS PIN is incorrect");
        if (!r.field("NEWPWD").matches("\\d{4}")) return PortalHandlers.error("SMS PIN must be 4 digits");
        m.smsPwd = r.field("NEWPWD");
        return PortalHandlers.ok("SMS PIN changed successfully");
    }

    private static Map<String, Object> changeMobile(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String newMobile = r.field("NEWMOB");
        if (!m.mobile.equals(r.field("OLDMOB"))) return PortalHandlers.error("Old mobile number is incorrect");
        if (!newMobile.matches("\\d{10}")) return PortalHandlers.error("Invalid new mobile number");
        Member other = state.member(newMobile);
        if (other != null && other != m) return PortalHandlers.error("Mobile number already registered");
        m.mobile = newMobile;
        return PortalHandlers.ok("Mobile number changed successfully");
    }

    private static Map<String, Object> kycUpload(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        Member target = state.member(r.field("MCODE"));
        if (target == null || (target != m && !m.memberId.equals(target.parentId))) {
            return PortalHandlers.error("Member not found");
        }
        if (r.field("ACI").isEmpty() || r.field("ACBI").isEmpty() || r.field("PANI").isEmpty()) {
            return PortalHandlers.error("Aadhaar and PAN images are required");
        }
        state.kycUploads.put(target.memberCode, new LinkedHashMap<>(r.fields));
        target.kycMessage = "KYC documents under verification";
        return PortalHandlers.ok("KYC documents uploaded successfully");
    }

    private static Map<String, Object> bankList(PortalRequest r, PortalState state) {
        if (PortalHandlers.caller(r, state) == null) return PortalHandlers.authError();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> b : state.banks.entrySet()) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("BANKID", b.getKey());
            e.put("BANKNAME", b.getValue());
            list.add(e);
        }
        return list.isEmpty() ? PortalHandlers.error("No banks found") : PortalHandlers.ok(list);
    }

    private static Map<String, Object> addSelfBank(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        String bank = state.banks.get(r.field("BKID"));
        if (bank == null) return PortalHandlers.error("Invalid bank");
        if (r.field("ACNO").isEmpty() || r.field("IFSC").isEmpty()) {
            return PortalHandlers.error("Account number and IFSC are required");
        }
        List<Map<String, Object>> accounts = state.selfBanks.computeIfAbsent(m.memberId, k -> new ArrayList<>());
        for (Map<String, Object> a : accounts) {
            if (a.get("ACNO").equals(r.field("ACNO"))) return PortalHandlers.error("Account already added");
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("BNM", bank);
        a.put("BRNM", r.field("BRNM"));
        a.put("ACNO", r.field("ACNO"));
        a.put("ACNM", r.field("ACNM"));
        a.put("IFSC", r.field("IFSC"));
        a.put("ACTY", r.field("ACTP"));
        a.put("BPI", r.field("BPI").length());
        a.put("CCI", r.field("CCI").length());
        a.put("BSI", r.field("BSI").length());
        accounts.add(a);
        return PortalHandlers.ok("Bank account added successfully");
    }

    private static Map<String, Object> selfBankList(PortalRequest r, PortalState state) {
        Member m = PortalHandlers.caller(r, state);
        if (m == null) return PortalHandlers.authError();
        List<Map<String, Object>> accounts = state.selfBanks.get(m.memberId);
        // An empty list is a plain message with STCODE 0, which both list screens take as "none".
        return accounts == null || accounts.isEmpty() ? PortalHandlers.ok("No bank accounts found")
                : PortalHandlers.ok(new ArrayList<>(accounts));
    }
}
