package com.jaltavo.nationwideans;

import static com.jaltavo.nationwideans.ServerTest.waitFor;

import com.jaltavo.nationwideans.base.model.UserSettings;
import com.jaltavo.nationwideans.model.data.UserInfoReturn;
import com.jaltavo.nationwideans.model.request.ApiClient;
import com.obdeno.common.restlib.RestCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** Logs in as LoginPresenter does: SMS code, phone login, then the user saved. */
public final class PhoneLogin {
    private PhoneLogin() {
    }

    public static StandInServer.User login(StandInServer server, String phone) {
        List<UserInfoReturn> got = new ArrayList<>();
        // The code is asked for over plain HTTP: the app's RestCallback<Void> cannot take the reply
        // under Java 17 (Gson cannot build a Void), which the phone-login job mends.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/v/login/phone_accesss").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("number=" + phone).getBytes(StandardCharsets.UTF_8));
            c.getInputStream().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ApiClient.getService().loginByPhone(phone, server.smsCode(phone), "", "", "", new RestCallback<UserInfoReturn>() {
            @Override
            public void onSuccess(UserInfoReturn ui) {
                UserSettings.saveUserInfo(ui);
                got.add(ui);
            }
        });
        waitFor(() -> !got.isEmpty());
        return server.userByPhone(phone);
    }
}
