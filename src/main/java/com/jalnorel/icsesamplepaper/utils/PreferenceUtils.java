/*
 * Wraps the app's default SharedPreferences as a typed key-value store for account, purchase,
 * tutor, exam, subject and profile values, plus a salted password hash and a Bitmap-to-text
 * helper. The constructor fetches the preferences once. Each setter opens an editor, puts one
 * value under a fixed key and commits it. Each getter reads that key back with its own default. A
 * setter and its getter are tied only by sharing a key string, so changing the key in one of them
 * makes the getter quietly return its default. clearPrefrences wipes every key at once, after
 * which each getter falls back to its default.
 */
package com.jalnorel.icsesamplepaper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Caches no values: every getter reads through to the store, so a value written through one
 * instance is seen through any other instance of the same app.
 */
public class PreferenceUtils {
    /**
     * One file holds every key below, so key names must stay distinct; board_name and
     * ProfileBoard, for example, are two separate entries.
     */
    SharedPreferences preference;
    /**
     * Stored exactly as passed, not as the application context, so an instance keeps the caller's
     * context reachable for as long as the instance lives.
     */
    Context context;

    public PreferenceUtils(Context context) {
        // Any context of the app resolves to the same default file, so instances built in
        // different screens share one set of values.
        preference = PreferenceManager
                .getDefaultSharedPreferences(context);
        this.context = context;
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("user_id", userId);
        // commit writes to disk synchronously on the calling thread and returns only once the
        // write is done; every setter here follows this same pattern.
        editor.commit();
    }

    public String getUserId() {
        // Null until setUserId has run and again after clearPrefrences, so callers must check for
        // null before using the id.
        String userId = preference.getString("user_id", null);
        return userId;
    }

    public void setOrderId(String orderId) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("order_id", orderId);
        editor.commit();
    }

    public String getOrderId() {
        String orderid = preference.getString("order_id", null);
        return orderid;
    }

    public void setPurchaseId(String purchaseId) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("purchase_order_id", purchaseId);
        editor.commit();
    }

    public String getPurchaseId() {
        String purchaseId = preference.getString("purchase_order_id", null);
        return purchaseId;
    }

    public void setOrderNo(String orderNo) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("order_no", orderNo);
        editor.commit();
    }

    public String getOrderNo() {
        String orderNo = preference.getString("order_no", null);
        return orderNo;
    }

    public void setDoubtID(String doubtID) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("doubt_id", doubtID);
        editor.commit();
    }

    public String getDoubtID() {
        String doubtID = preference.getString("doubt_id", null);
        return doubtID;
    }

    /**
     * Keeps only a salted PBKDF2 hash of the password, as "salt:hash" in Base64, never the password.
     */
    public void setPassword(String pwd) {
        // Sixteen random bytes give each stored password its own salt, so two equal passwords, or
        // one password set twice, never produce the same stored string.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // Remains null if the key factory or the key spec fails, and that null is what gets
        // written below.
        String hash = null;
        try {
            // Uses PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit output. The 16 salt bytes
            // encode to 24 Base64 characters and the 32 hash bytes to 44, so the stored value is
            // 24 + 1 + 44 = 69 characters. A check of a typed password must split on the colon,
            // decode the salt and rerun this exact algorithm, iteration count and key length, or
            // the hashes will never match.
            hash = Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(SecretKeyFactory
                    .getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(pwd.toCharArray(), salt, 10000, 256))
                    .getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // The failure is only printed, and execution goes on to the write with hash still
            // null.
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = preference.edit();
        // Under the Android editor contract, putting a null string removes the key, so after a
        // failed hash getPassword returns null rather than an earlier hash.
        editor.putString("password", hash);
        editor.commit();
    }

    /**
     * The salt and hash that setPassword stored.
     */
    public String getPassword() {
        // Null when no hash is stored; otherwise it is the salt and the hash joined by a colon.
        String pwd = preference.getString("password", null);
        return pwd;
    }

    public void setLoginStatus(boolean flag) {
        SharedPreferences.Editor editor = preference.edit();
        // Independent of logout_status: writing one flag leaves the other unchanged, so callers
        // that rely on both must set both.
        editor.putBoolean("LOGIN_STATUS", flag);
        editor.commit();
    }

    public boolean getLoginStatus() {
        // Reads false when unset, so after clearPrefrences it stays false until
        // setLoginStatus(true) runs.
        boolean flag = preference.getBoolean("LOGIN_STATUS", false);
        return flag;
    }

    public void setBenchMarkStatus(boolean bench) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("Benchmark", bench);
        editor.commit();
    }

    public boolean getBenchMarkStatus() {
        boolean status = preference.getBoolean("Benchmark",
                false);
        return status;
    }

    public void setUserName(String firstname) {
        // The name goes to the debug log before it is stored, and getUserName logs what it reads
        // as well.
        Log.d("SetName", firstname);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("first_name", firstname);
        editor.commit();
    }

    public String getUserName() {
        // Never returns null: a missing key, including one removed by storing null, yields the
        // literal "User".
        String name = preference.getString("first_name", "User");
        Log.d("GetName", name);
        return name;
    }

    public void setRateStatus(boolean rate) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("rate_status", rate);
        editor.commit();
    }

    public boolean getRateStatus() {
        boolean status = preference.getBoolean("rate_status", false);
        return status;
    }

    public void setNameDialogStatus(boolean dialog) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("dialog", dialog);
        editor.commit();
    }

    public boolean getNameDialogStatus() {
        boolean status = preference.getBoolean("dialog", false);
        return status;
    }

    public void setDbSize(int size) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("db_size", size);
        editor.commit();
    }

    public int getDbSize() {
        // Defaults to 1, not to 0 like the three counts below, so an empty store reports a size of
        // one.
        int size = preference.getInt("db_size", 1);
        return size;
    }

    public void clearPrefrences() {
        SharedPreferences.Editor editor = preference.edit();
        // Empties the whole file, including the password hash, the login, purchase and unlock
        // flags and every profile field; each later getter then returns its own default.
        editor.clear();
        editor.commit();
    }

    public void setSubjectCount(int subjectCount) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("subject_count", subjectCount);
        editor.commit();
    }

    public void setSubSubjectCount(int subsubCount) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("subsub_count", subsubCount);
        editor.commit();
    }

    public void setChapterCount(int chapCount) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("chapter_count", chapCount);
        editor.commit();
    }

    public int getSubjectCount() {
        // Reads 0 until setSubjectCount runs. The subject, sub-subject and chapter counts live
        // under separate keys, and nothing here keeps them consistent with one another.
        int subjectCount = preference.getInt("subject_count", 0);
        return subjectCount;
    }

    public int getSubSubjectCount() {
        int subsubCount = preference.getInt("subsub_count", 0);
        return subsubCount;
    }

    public int getChapterCount() {
        int chapCount = preference.getInt("chapter_count", 0);
        return chapCount;
    }

    public void setBoardName(String board) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("board_name", board);
        editor.commit();
    }

    public String getBoardName() {
        // Separate from ProfileBoard, so setting one board value does not update the other.
        String board = preference.getString("board_name", null);
        return board;
    }

    public void setTutorArea(String tutorArea) {
        SharedPreferences.Editor editor = preference.edit();
        // Keys are case-sensitive and mixed in style (tutorArea, exam_id, SUBJECT), so a getter
        // must use exactly the same spelling as its setter.
        editor.putString("tutorArea", tutorArea);
        editor.commit();
    }

    public String getTutorArea() {
        String tutorArea = preference.getString("tutorArea", null);
        return tutorArea;
    }

    public void setTutorAreaID(String tutorAreaId) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("tutorAreaID", tutorAreaId);
        editor.commit();
    }

    public String getTutorAreaID() {
        String tutorId = preference.getString("tutorAreaID", null);
        return tutorId;
    }

    public void setTutorID(String tutorId) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("tutorID", tutorId);
        editor.commit();
    }

    public String getTutorID() {
        String tutorId = preference.getString("tutorID", null);
        return tutorId;
    }

    public void setExamID(String examID) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("exam_id", examID);
        editor.commit();
    }

    public String getExamID() {
        String examId = preference.getString("exam_id", null);
        return examId;
    }

    public void setbenchmarkExamID(String benchmarkExamID) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("benchmarkExamID", benchmarkExamID);
        editor.commit();
    }

    public String getbenchmarkExamID() {
        // Stored apart from exam_id, so the two exam ids can differ and neither one overwrites the
        // other.
        String benchmarkExamid = preference.getString("benchmarkExamID", null);
        return benchmarkExamid;
    }


    public void setEmail(String mail) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("email", mail);
        editor.commit();
    }

    public String getEmail() {
        // Defaults to an empty string, unlike getMobile, which defaults to null, so here an unset
        // email and a blank one look the same to callers.
        String email = preference.getString("email", "");
        return email;
    }

    public void setMobile(String mobile) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("mobile", mobile);
        editor.commit();
    }

    public String getMobile() {
        String mobile = preference.getString("mobile", null);
        return mobile;
    }

    public void setMobileForPurchase(String mobile) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("MobileForPurchase", mobile);
        editor.commit();
    }

    public String getMobileForPurchase() {
        String mobile = preference.getString("MobileForPurchase", null);
        return mobile;
    }

    public void setRole(String role) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("you_are", role);
        editor.commit();
    }

    public String getRole() {
        String role = preference.getString("you_are", null);
        return role;
    }

    public void setDeviceName(String deviceName) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("device_name", deviceName);
        editor.commit();
    }

    public String getDeviceName() {
        String deviceName = preference.getString("device_name", null);
        return deviceName;
    }

    public void setPurchased(boolean purchased) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("purchased", purchased);
        editor.commit();
    }

    public boolean isPurchased() {
        // purchased, unlock_status and class_unlocked are three independent keys; writing one
        // leaves the other two at their stored value or at false.
        boolean purchased = preference.getBoolean("purchased", false);
        return purchased;
    }

    public void setIMEINo(String imeiNo) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("imei_no", imeiNo);
        editor.commit();
    }

    public String getIMEINO() {
        String imeiNo = preference.getString("imei_no", null);
        return imeiNo;
    }

    public void setLastSeen(String lastSeen) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("last_seen", lastSeen);
        editor.commit();
    }

    public String getLastSeen() {
        String lastseen = preference.getString("last_seen", null);
        return lastseen;
    }

    public void setUnlockStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("unlock_status", status);
        editor.commit();
    }

    public boolean getUnlockStatus() {
        boolean status = preference.getBoolean("unlock_status", false);
        return status;
    }

    public void setExpiryDate(String finalDate) {
        SharedPreferences.Editor editor = preference.edit();
        // Stored as given, with no parsing or format check, so getExpiryDate returns exactly the
        // string that was passed in.
        editor.putString("expiry_date", finalDate);
        editor.commit();
    }

    public String getExpiryDate() {
        String status = preference.getString("expiry_date", null);
        return status;
    }

    public boolean getLogoutStatus() {
        boolean status = preference.getBoolean("logout_status", false);
        return status;
    }

    public void setLogoutStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("logout_status", status);
        editor.commit();
    }

    public void setClassContactStatus(boolean flag) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("class_contact_status", flag);
        editor.commit();
    }

    public boolean getClassContactStatus() {
        boolean flag = preference.getBoolean("class_contact_status", false);
        return flag;
    }

    public void setTotalPoint(int point) {
        SharedPreferences.Editor editor = preference.edit();
        // Replaces the stored total rather than adding to it; to accumulate points, read
        // getTotalPoint, add, and write the sum back.
        editor.putInt("total_points", point);
        editor.commit();
    }

    public int getTotalPoint() {
        // A key must always be written with the same type: reading with getInt a key that was
        // stored as a string throws ClassCastException.
        int point = preference.getInt("total_points", 0);
        return point;
    }

    public void setClassUnlocked(boolean value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("class_unlocked", value);
        editor.commit();
    }

    public boolean getClassUnlocked() {
        boolean value = preference.getBoolean("class_unlocked", false);
        return value;
    }

    public void setFreeClassDialog(boolean value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("free_class_dialog", value);
        editor.commit();
    }

    public boolean getFreeClassDialog() {
        boolean value = preference.getBoolean("free_class_dialog", false);
        return value;
    }

    public void setDisplayStatus(boolean value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("display", value);
        editor.commit();
    }

    public boolean getDisplayStatus() {
        boolean value = preference.getBoolean("display", false);
        return value;
    }

    public void setCountryCode(String code) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("country_code", code);
        editor.commit();
    }

    public String getCountryCode() {
        // Falls back to "+91" when no code has been stored.
        String code = preference.getString("country_code", "+91");
        return code;
    }

    public void setChapter(String chapter) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("chapter", chapter);
        editor.commit();
    }

    public String getChapter() {
        String chapter = preference.getString("chapter", "");
        return chapter;
    }

    public void setChapterName(String chapterName) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("chapterName", chapterName);
        editor.commit();
    }

    public String getChapterName() {
        String chapterName = preference.getString("chapterName", "");
        return chapterName;
    }

    public void setSubject(String subject) {
        SharedPreferences.Editor editor = preference.edit();
        // SUBJECT and subjectName are separate keys; setSubject does not change what
        // getSubjectName returns.
        editor.putString("SUBJECT", subject);
        editor.commit();
    }

    public String getSubject() {
        String subject = preference.getString("SUBJECT", "");
        return subject;
    }

    public void setSubjectName(String subjectName) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("subjectName", subjectName);
        editor.commit();
    }

    public String getSubjectName() {
        String subjectName = preference.getString("subjectName", "");
        return subjectName;
    }

    public void setSubSubjectName(String subSubjectName) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("subSubjectName", subSubjectName);
        editor.commit();
    }

    public String getSubSubjectName() {
        String subSubjectName = preference.getString("subSubjectName", "");
        return subSubjectName;
    }

    public void setSubjectCode(String subjectcode) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("SUBJECTCODE", subjectcode);
        editor.commit();
    }

    public String getSubjectCode() {
        String subject = preference.getString("SUBJECTCODE", "");
        return subject;
    }

    public void setOtp(String otp) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("OTP", otp);
        editor.commit();
    }

    public String getotp() {
        // Returns null when no value has been stored, unlike the subject and chapter getters
        // above, which return an empty string.
        String otp = preference.getString("OTP", null);
        return otp;
    }

    public void setProfileStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("ProfileStatus", status);
        editor.commit();
    }

    public boolean getProfileStatus() {
        boolean status = preference.getBoolean("ProfileStatus", false);
        return status;
    }

    public void setProfileName(String name) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfileName", name);
        editor.commit();
    }

    public String getProfileName() {
        String name = preference.getString("ProfileName", "");
        return name;
    }

    public void setProfilePhone(String phone) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfilePhone", phone);
        editor.commit();
    }

    public String getProfilePhone() {
        String phone = preference.getString("ProfilePhone", "");
        return phone;
    }

    public void setProfileDOB(String dob) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfileDOB", dob);
        editor.commit();
    }

    public String getProfileDOB() {
        // Returns a fixed default string when no date of birth is stored, so callers never receive
        // null or empty text here.
        String dob = preference.getString("ProfileDOB", "1991-1-1");
        return dob;
    }

    public void setProfileClass(String classs) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfileClass", classs);
        editor.commit();
    }

    public String getProfileClass() {
        String profileclass = preference.getString("ProfileClass", "");
        return profileclass;
    }

    public void setProfileClassName(String classsName) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfileClassName", classsName);
        editor.commit();
    }

    public String getProfileClassName() {
        String className = preference.getString("ProfileClassName", "");
        return className;
    }

    public void setProfileSchool(String school) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfileSchool", school);
        editor.commit();
    }

    public String getProfileSchool() {
        String profileschool = preference.getString("ProfileSchool", "");
        return profileschool;
    }

    public void setProfileBoard(String board) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfileBoard", board);
        editor.commit();
    }

    public String getProfileBoard() {
        // Unlike most Profile getters, which default to an empty string, this one returns null
        // when unset.
        String profileboard = preference.getString("ProfileBoard", null);
        return profileboard;
    }

    public void setProfileAddress(String address) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfileAddress", address);
        editor.commit();
    }

    public String getProfileAddress() {
        String profileaddress = preference.getString("ProfileAddress", "");
        return profileaddress;
    }

    public void setProfileGender(String gender) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfileGender", gender);
        editor.commit();
    }

    public String getProfileGender() {
        // Falls back to "Male" when no gender has been stored.
        String gender = preference.getString("ProfileGender", "Male");
        return gender;
    }

    public void setProfilePhoto(String photo) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfilePhoto", photo);
        editor.commit();
    }

    public void setProfileSaveStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("ProfileSaveStatus", status);
        editor.commit();
    }

    public boolean getProfileSaveStatus() {
        boolean status = preference.getBoolean("ProfileSaveStatus", false);
        return status;
    }

    public void setDatabaseStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("DataBase", status);
        editor.commit();
    }

    public boolean getDatabaseStatus() {
        boolean status = preference.getBoolean("DataBase", false);
        return status;
    }

    public void setProfileSendStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("ProfileSendStatus", status);
        editor.commit();
    }

    public boolean getProfileSendStatus() {
        boolean status = preference.getBoolean("ProfileSendStatus", false);
        return status;
    }

    /**
     * Returns the Base64 text of the bitmap's JPEG encoding, or null if the first encoding attempt
     * throws an Exception.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG. This compress and the toByteArray call run before
        // the try, so an OutOfMemoryError from either one is not caught below.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = null;
        try {
            // Asks for a collection just before the Base64 string is allocated. That string is
            // about four thirds the size of the JPEG, so 300000 bytes become 400000 characters
            // plus line breaks.
            System.gc();
            // With DEFAULT the output gets a line break every 76 characters, unlike the NO_WRAP
            // salt and hash above, so a decoder must accept newlines.
            temp = Base64.encodeToString(b, Base64.DEFAULT);
        } catch (Exception e) {
            // The exception is printed and temp stays null, which is what the caller gets back.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // retry at lower JPEG quality
            baos = new ByteArrayOutputStream();
            // Half quality shrinks the JPEG and therefore the Base64 buffer. This retry runs
            // outside any catch, so a second OutOfMemoryError reaches the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            b = baos.toByteArray();
            temp = Base64.encodeToString(b, Base64.DEFAULT);
            // Logged only after the lower-quality retry has succeeded.
            Log.e("EWN", "Out of memory error catched");
        }
        return temp;
    }
}
