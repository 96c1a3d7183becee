package com.norvirio.familyroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.norvirio.familyroute.view.ShowLoadingDialog;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void withNoSavedUserTheStartOpensTheLoginScreen() {
		LogoActivity logo = open(LogoActivity.class);
		passSeconds(1);
		follow(logo, LoginActivity.class);
	}

	@Test
	public void loginRefusesEmptyOrShortEntriesAndSendsNothing() {
		String[][] entries = { { "", PASSWORD }, { USER, "" }, { USER, "12345" } };
		int[] messages = { R.string.input_phone_account, R.string.input_passwork_account,
				R.string.input_passwork_wrong };
		for (int i = 0; i < entries.length; i++) {
			LoginActivity login = open(LoginActivity.class);
			setText(login, R.id.login_edit_phone, entries[i][0]);
			setText(login, R.id.login_edit_password, entries[i][1]);
			click(login, R.id.login_btn_login);
			assertEquals(login.getString(messages[i]), toast());
			assertNull("a login was sent", ShowLoadingDialog.mDialog);
			passSeconds(1);
			assertNull(shadowOf(login).getNextStartedActivity());
		}
	}
}
