/*
 * Holds the signed-in user for the whole app and sends account, profile, partner, purchase and
 * password requests. A single shared instance comes from a holder class. A null user field means
 * signed out, and the profile getters then fall back to the offline device record. Each request
 * method builds a path, usually from the user's ID, and hands it to NetworkManager with a callback
 * object that receives this session. restoreSession chooses between token sign-in and a plain
 * device refresh.
 */
package com.lanreza.kaman_android.education;

import android.util.Log;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.dialog.PasswordHasher;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.models.ModelAccessToken;
import com.lanreza.kaman_android.models.ModelBalance;
import com.lanreza.kaman_android.models.ModelBundle;
import com.lanreza.kaman_android.models.ModelChargeList;
import com.lanreza.kaman_android.models.ModelDevice;
import com.lanreza.kaman_android.models.ModelPassword;
import com.lanreza.kaman_android.models.ModelPrice;
import com.lanreza.kaman_android.models.ModelSubmittedPhoneNumberStatus;
import com.lanreza.kaman_android.models.ModelSuccessVerb;
import com.lanreza.kaman_android.models.ModelTransaction;
import com.lanreza.kaman_android.models.ModelUser;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class UserSession {

    /**
     * Nothing in this class sets a user; signOut clears it, and isLoggedIn and the profile getters
     * branch on it.
     */
    protected ModelUser user;

    public static synchronized UserSession getInstance() {
        return AuthSessionHolder.session;
    }

    UserSession() {

    }

    // General getters
    // ---------------

    /**
     * Checks whether the current session is logged in with any user.
     * @return true if logged in
     */
    public boolean isLoggedIn() {
        return this.user != null;
    }

    public ModelUser getUser() {
        return user;
    }

    /**
     * Gets the profile education year of either signed in user or offline device.
     * @return the year
     */
    public int getProfileYear() {
        // Only students use their own year; signed-in non-students also get the offline device's
        // year.
        return isLoggedIn() && user.isStudent() ? user.Student.Year : ModelDevice.getOfflineDevice().ProfileYear;
    }

    /**
     * Checks the profile year with {@link StudyDataUtils#isSpecialExamType(int)}.
     */
    public boolean isYearValid() {
        // Passes in the result of getProfileYear, so the check covers the offline device too.
        return StudyDataUtils.isSpecialExamType(getProfileYear());
    }

    /**
     * Gets the profile education field of either signed in user or offline device.
     * @return the field
     */
    public int getProfileField() {
        return isLoggedIn() && user.isStudent() ? user.Student.Field : ModelDevice.getOfflineDevice().ProfileField;
    }

    /**
     * Gets the exams value of the signed in student, or 0 otherwise.
     * @return the exams value
     */
    public int getExams() {
        return isLoggedIn() && user.isStudent() ? user.Student.Exams : 0;
    }

    /**
     * Gets the profile gender of either signed in user or offline device.
     * @return the gender
     */
    public int getGender() {
        // Unlike year and field, any signed-in user supplies the gender, whether a student or not.
        return isLoggedIn() ? user.Gender : ModelDevice.getOfflineDevice().ProfileGender;
    }

    /**
     * Signs in a user with username and password.
     */
    public void signIn(String mobile, String password) {
        // If hashing fails, the error is only logged and the request still goes out, carrying just
        // the username that was put before the hash.
        HashMap<String, String> params = new HashMap<>();
        try {
            ModelDevice device = ModelDevice.getOfflineDevice();
            params.put("username", mobile);
            params.put("password", PasswordHasher.hash(password));
            params.putAll(device.getUpdateHashMap());
            params.put("remember-me", "true");
        } catch (NoSuchAlgorithmException e) {
            Log.e("Nemo", "Could not create sha1 hash: " + e.getLocalizedMessage());
        }

        NetworkManager.getInstance().post("/signin", params, ModelUser.class, new AuthCallback(this));
    }

    /**
     * Uses the same /signin path as signIn, but with the stored token instead of a password and
     * UserFetchCallback instead of AuthCallback.
     */
    public void signInWithToken(ModelAccessToken token) {
        HashMap<String, String> params = new HashMap<>();
        ModelDevice device = ModelDevice.getOfflineDevice();
        params.put("token_id", Integer.toString(token.TokenID));
        params.put("token", token.Token);
        params.putAll(device.getUpdateHashMap());

        NetworkManager.getInstance().post("/signin", params, ModelUser.class, new UserFetchCallback(this));
    }

    public void restoreSession() {
        ModelAccessToken token = AppPreferences.getInstance().getAccessToken();
        // Without a saved token, only the device record is updated, so the session stays signed
        // out.
        if(token != null) signInWithToken(token);
        else refreshDevice();
    }

    /**
     * Refreshes device parameters with current offline device.
     */
    public void refreshDevice() {
        ModelDevice device = ModelDevice.getOfflineDevice();
        String url = String.format("/device/%s/dynamic", device.DeviceUID);
        // For device UID abc this PUTs the device's update fields to /device/abc/dynamic, and
        // DeviceCallback handles the answer.
        NetworkManager.getInstance().put(url, device.getUpdateHashMap(), ModelDevice.class, new DeviceCallback(this));
    }

    /**
     * Uploads a new user profile picture.
     * @param filePath the picture path
     */
    public void uploadAvatar(String filePath) {
        // Needs a signed-in user, because user.ID is read without a check; no form fields are
        // sent.
        String url = String.format("/avatar/user/%d", user.ID);
        NetworkManager.getInstance().download(url, new File(filePath), ModelUser.class, null,
                new AvatarUpdateCallback(this));
    }

    public void signOut() {
        // Local state is cleared before the server call, and that call has no callback, so the
        // sign-out stands whatever the server answers.
        this.user = null;
        AppPreferences.getInstance().setAccessToken((ModelAccessToken) null);
        NetworkManager.getInstance().post("/signout", null, null, null);
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Authentication,
                AccountEvent.SignedOut.getValue(), null);
    }

    /**
     * Loads the current user balance amount.
     */
    public void loadBalance() {
        // When signed out, nothing is sent and no callback runs.
        if(this.isLoggedIn()) {
            String url = String.format("/student/%d/balance", user.ID);
            NetworkManager.getInstance().getWithoutParams(url, ModelBalance.class, new BalanceCallback(this));
        }
    }

    /**
     * Loads the price of a bundle for the current user.
     * @param bundle to price for
     */
    public void loadBundlePrice(ModelBundle bundle) {
        if (isLoggedIn()) {
            // For user 7 and bundle 12 this is /student/7/purchase/12/price; purchaseBundle posts
            // to the same path without /price.
            String url = String.format("/student/%d/purchase/%d/price", user.ID, bundle.ID);
            NetworkManager.getInstance().getWithoutParams(url, ModelPrice.class, new PriceCallback(this));
        }
    }

    /**
     * Purchases a bundle for the current user.
     */
    public void purchaseBundle(ModelBundle bundle) {
        if (isLoggedIn()) {
            String url = String.format("/student/%d/purchase/%d", user.ID, bundle.ID);
            NetworkManager.getInstance().post(url, null, ModelSuccessVerb.class, new PurchaseCallback(this));
        }
    }

    /**
     * Submits a partner phone number for the current signed in user.
     * @param phone the partner mobile number
     */
    public void submitPartnerPhone(String phone) {
        // There is no signed-in check here, so getUser must be non-null; the phone text goes
        // straight into the path.
        String url = String.format("/student/%d/partner/%s/submit",
                UserSession.getInstance().getUser().ID, phone);
        NetworkManager.getInstance().post(url, null, ModelSubmittedPhoneNumberStatus.class, new SubmitNumberCallback(this));
    }

    /**
     * Loads the current signed in user's partnered users.
     */
    public void loadPartners() {
        // Like the other partner calls, this needs a signed-in user.
        String url = String.format("/student/%d/partner/all", UserSession.getInstance().getUser().ID);
        NetworkManager.getInstance().getWithoutParams(url, ModelSubmittedPhoneNumberStatus[].class,
                new SubmittedNumbersCallback(this));
    }

    public void loadParentPartner(String code) {
        String url = String.format("/student/%d/partner/parent/%s", UserSession.getInstance().getUser().ID, code);
        NetworkManager.getInstance().post(url, null, ModelUser.ModelUserPartner.class, new ParentPartnerAddCallback(this));
    }

    public void removeParentPartner() {
        String url = String.format("/student/%d/partner/parent/remove", UserSession.getInstance().getUser().ID);
        NetworkManager.getInstance().post(url, null, ModelSuccessVerb.class, new ParentPartnerRemoveCallback(this));
    }

    public void updateProfile(HashMap<String, String> params) {
        // Posts to /student with no ID in the path, and RegisterCallback handles the answer.
        String url = "/student";
        NetworkManager.getInstance().post(url, params, ModelUser.class, new RegisterCallback(this));
    }

    public void updateRoleProfile(HashMap<String, String> params) {
        // The path follows the role, checking student, then teacher, otherwise staff; a teacher
        // with ID 7 gets PUT /teacher/7.
        String url = null;
        if (user.isStudent())
            url = String.format("/student/%d", user.ID);
        else if (user.isTeacher())
            url = String.format("/teacher/%d", user.ID);
        else
            url = String.format("/staff/%d", user.ID);
        NetworkManager.getInstance().put(url, params, ModelUser.class, new ProfileUpdateCallback(this));
    }

    public void loadCharges() {
        // Needs no signed-in user, and the path has no ID.
        NetworkManager.getInstance().getWithoutParams("/charges/list", ModelChargeList.class, new BankListCallback(this));
    }

    /**
     * Holds the handle of the latest transactions request; only loadTransactions sets it.
     */
    private Object pendingRequest;

    private void setPendingRequest(Object request) {
        // The previous handle is passed to cancelRequests after the new request has already been
        // issued.
        if(pendingRequest != null) {
            NetworkManager.getInstance().cancelRequests(pendingRequest);
        }

        pendingRequest = request;
    }

    public void loadTransactions() {
        String url = String.format("/student/%d/transactions", user.ID);
        setPendingRequest(NetworkManager.getInstance().getWithoutParams(url, ModelTransaction[].class, new TransactionListCallback(this)));
    }

    public void changePassword(String old, String password) {
        HashMap<String, String> params = new HashMap<>();
        String url = String.format("/student/%d/change-password", user.ID);
        // Unlike signIn, a hashing failure throws here, so nothing is sent.
        try {
            params.put("password", PasswordHasher.hash(old));
            params.put("newpass", PasswordHasher.hash(password));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
        NetworkManager.getInstance().post(url, params, ModelUser.class, new PasswordUpdateCallback(this));
    }

    public void requestVerification(String code) {
        // The code goes into the path unchanged, and ResetPasswordRequestCallback handles the
        // response.
        String url = String.format("/verify/request/4/%s", code);
        NetworkManager.getInstance().getWithoutParams(url, ModelPassword.class, new ResetPasswordRequestCallback(this));
    }

    public void checkVerification(String code, ModelPassword password) {
        // Uses the ID of a ModelPassword plus the code; resetPassword needs that same ID and code.
        String url = String.format("/verify/check/%d/%s", password.ID, code);
        NetworkManager.getInstance().getWithoutParams(url, ModelPassword.class, new ResetPasswordCheckCallback(this));
    }

    public void resetPassword(HashMap<String, String> params, ModelPassword password, String code) {
        // The params are posted as given with no hashing here, unlike changePassword.
        String url = String.format("/verify/reset-password/%d/%s", password.ID, code);
        NetworkManager.getInstance().post(url, params, ModelPassword.class, new ResetPasswordSuccessCallback(this));
    }
}
