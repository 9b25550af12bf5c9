// Stand-in for the recharge portal's web services (not the real server): a member account of its in-memory state.
package portal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One member account of
 * the in-memory state. Login is by {@link #userId} (or {@link #mobile}) and {@link #password};
 * later requests name the member by MOBILENO and SMSPWD ({@link #smsPwd}). Fields are public and
 * mutable so tests can shape a member before the app asks for it.
 */
public final class Member {

    public String userId;
    public String password;
    public String mobile;
    /** SMS password / PIN: sent back as SMSPWD at login, then sent by the app with every request. */
    public String smsPwd;
    public String memberId;
    public String memberCode;
    public String firstName = "";
    public String lastName = "";
    public String firm = "";
    public String email = "";
    public String city = "";
    public String address = "";
    public String pinCode = "";
    public String birthDate = "01-01-1990";
    public int stateId = 0;
    /** Member level (MEMBERTYPE); the portal's top level (RTLEVEL) is {@link PortalState#topLevel}. */
    public int level;
    /** Rights codes, sent comma-separated as MRIGHTS. */
    public List<String> rights = new ArrayList<>();
    public BigDecimal balance = BigDecimal.ZERO;
    public BigDecimal discount = BigDecimal.ZERO;
    public BigDecimal outstanding = BigDecimal.ZERO;
    public String commission = "0.00";
    /** memberId of the parent (upline) member, "0" for none. */
    public String parentId = "0";
    public boolean smsPinRequired;
    /** When true, LOGIN answers OTP=1 and the app must send VOTP with {@link #otp}. */
    public boolean otpRequired;
    public String otp = "";
    public String kycStatus = "0";
    public String kycMessage = "KYC pending";
    public String deviceId = "";
    /** Extra or overriding keys for the LOGIN reply, e.g. "WT" -> 2. */
    public final Map<String, Object> loginExtras = new LinkedHashMap<>();

    public Member(String userId, String password, String mobile, String smsPwd) {
        this.userId = userId;
        this.password = password;
        this.mobile = mobile;
        this.smsPwd = smsPwd;
    }

    public String fullName() {
        return (firstName + " " + lastName).trim();
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
