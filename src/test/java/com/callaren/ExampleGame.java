package com.callaren;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.entity.MrRoleEntity;
import com.callaren.common.entity.response.ResponseLoginData;

import org.junit.Test;

/**
 * A short game: it does what a game does with the SDK, in a game's order, against the
 * stand-ins, and prints each step's answer. Run it with: mvn -B test -Dtest=ExampleGame
 */
public class ExampleGame extends GameTestBase {

    private static void print(String step, Result<?> result) {
        System.out.println(step + ": " + (result.error == null ? "ok" : "failed, " + result.error.getCode() + " " + result.error.getMsg()));
    }

    @Test
    public void play() {
        // GameTestBase has started the stand-ins, opened the game's screen with both permissions
        // granted, and called applicationOnCreate as the game's Application does.
        CommonMrSdk sdk = CommonMrSdk.getInstance();
        print("init", init());

        Result<ResponseLoginData> login = login();
        print("loginWithUI", login);
        // login.data is read without a check, so this line throws if login failed.
        System.out.println("  uid " + login.data.getUid() + ", new player " + login.data.isNew());

        MrRoleEntity role = new MrRoleEntity();
        role.setRoleid("1");
        role.setRoleName("Hero");
        role.setRoleLevel("1");
        role.setServerId("s1");
        role.setServerName("Server 1");
        // The role's create report goes before its login report, as a new role is made before it
        // first enters.
        sdk.sendRoleCreateData(activity, role);
        sdk.sendRoleLoginData(activity, role);
        // These calls give no answer to the game, so only the sending is printed.
        System.out.println("sendRoleCreateData, sendRoleLoginData: sent");

        // The player does not pay here, so a failed answer is expected.
        print("pay (the player does not pay)", pay());

        // The Result is passed to logOut as its callback and collects the answer for print.
        Result<Void> logout = new Result<Void>();
        sdk.logOut(activity, logout);
        print("logOut", logout);
    }
}
