package cc.dkmproxy.framework.util;

/**
 * The logged-in user. The password is empty when none is stored.
 */
public class UserData {

	private final String userName, uid, password;

	public UserData(String userName, String uid, String password) {
		this.userName = userName;
		this.uid = uid;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getUid() {
		return uid;
	}

	public String getPassword() {
		return password;
	}
}
