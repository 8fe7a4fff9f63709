/*
 * Constants only: each nested class pairs one service URL with the parameter keys its requests
 * carry, and ServiceCodes gives every request kind its own number. Callers read these fields
 * directly, and nothing here holds state.
 */
package com.jalnorel.icsesamplepaper.helper;

/**
 * The web services: their URLs, parameter keys and the service codes that tell their answers apart.
 */
public class Attributes {

	public static class Webservices {

		/** The server that every service URL hangs off: the server stand-in on this machine. */
		public static final String BASE_URL = "http://localhost:8089/";

		public static class CountryCode {
			public static final String KEY_SERVICE_URL = BASE_URL + "countrycode";
		}

		/**
		 * Login sends the same two keys as register; each service keeps its own copy, so one can
		 * change without touching the other.
		 */
		public static class LoginWS {
			public static final String KEY_SERVICE_URL = BASE_URL + "login";
			public static final String KEY_LOGIN_USERNAME = "username";
			public static final String KEY_LOGIN_PASSWORD = "password";
		}

		/**
		 * Register carries the device details and platform along with the credentials, the code
		 * and the OTP.
		 */
		public static class RegisterWS {
			public static final String KEY_SERVICE_URL = BASE_URL + "register";
			public static final String KEY_REGISTER_USERNAME = "username";
			public static final String KEY_REGISTER_PASSWORD = "password";
			public static final String KEY_REGISTER_IMEI_NO = "imei_no";
			public static final String KEY_REGISTER_DEVICE_NAME = "device_name";
			public static final String KEY_REGISTER_PLATFORM = "platform";
			public static final String KEY_REGISTER_CODE = "code";
			public static final String KEY_REGISTER_OTP = "otp";
			public static final String KEY_APP_NAME = "app_name";
		}

		public static class OTPWS {
			public static final String KEY_SERVICE_URL = BASE_URL + "otp";
			public static final String KEY_OTP_USERNAME = "username";
			public static final String KEY_OTP_CODE = "code";
		}

		public static class ForgotPasswordOTPWS {
			public static final String KEY_SERVICE_URL = BASE_URL + "forgotpasswordotp";
			public static final String KEY_FORGOTPWD_USERNAME = "username";
		}

		/**
		 * Both the password and its confirmation are sent, together with the OTP.
		 */
		public static class CreatePasswordWS {
			public static final String KEY_SERVICE_URL = BASE_URL + "createpassword";
			public static final String KEY_CREATEPWD_USERNAME = "username";
			public static final String KEY_CREATEPWD_PASSWORD = "password";
			public static final String KEY_CREATEPWD_CONFIRM_PASSWORD = "confirm_password";
			public static final String KEY_CREATEPWD_OTP = "otp";
		}

		/**
		 * getinfo takes a request type and a board type.
		 */
		public static class GetInfoWS {
			public static final String KEY_SERVICE_URL = BASE_URL + "getinfo";
			public static final String KEY_GETINFO_REQUESTTYPE = "request_type";
			public static final String KEY_GETINFO_BOARDTYPE = "board_type";
		}

		public static class IndexWS {
			public static final String KEY_SERVICE_URL = BASE_URL + "index";
			public static final String KEY_INDEX_OPTION = "option";
			public static final String KEY_INDEX_TASK = "task";
			public static final String KEY_INDEX_USER_ID = "user_id";
			public static final String KEY_INDEX_BOARD_TYPE = "board_type";
			public static final String KEY_INDEX_CLASS_ID = "class_id";
			public static final String KEY_INDEX_BOARD = "board";
			public static final String KEY_INDEX_SUBJECTID = "subject_id";
		}

		/**
		 * Progress is reported per user, class, subject and chapter, with a type value.
		 */
		public static class TrackProgressWS {
			public static final String KEY_SERVICE_URL = BASE_URL + "trackprogress";
			public static final String KEY_TRACK_PROGRESS_USER_ID = "user_id";
			public static final String KEY_TRACK_PROGRESS_CLASS_ID = "class_id";
			public static final String KEY_TRACK_PROGRESS_SUBJECTID = "subject_id";
			public static final String KEY_TRACK_PROGRESS_CHAPTERID = "chapter_id";
			public static final String KEY_TRACK_PROGRESS_TYPE = "type";
		}

		/**
		 * Each request kind needs a number no other kind uses, since the code alone tells answers
		 * apart; a new service takes the next free value, 12 here.
		 */
		public static class ServiceCodes {
			public static final int KEY_COUNTRY_CODE = 1;
			public static final int KEY_LOGIN = 2;
			public static final int KEY_SIGNUP = 3;
			public static final int KEY_OTP = 4;
			public static final int KEY_FORGOT_PASSWORD_OTP = 5;
			public static final int KEY_CREATE_PWD = 6;
			public static final int KEY_GET_INFO = 7;
			public static final int KEY_INDEX = 8;
			public static final int KEY_GET_CLASS = 9;
			public static final int KEY_GET_SUBJECT = 10;
			public static final int KEY_TRACK_PROGRESS = 11;
		}
	}
}
