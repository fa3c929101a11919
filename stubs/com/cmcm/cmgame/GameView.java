package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the cmgame SDK's GameView, not the real SDK. inflate(activity) lists a few
 * stand-in games, one row each. There are no real games: tapping a row reports, as the SDK does
 * when a game is opened and then left, gameClickCallback(name, id), then
 * gamePlayTimeCallback(id, PLAY_SECONDS) and gameExitInfoCallback (JSON with gameId and
 * playTimeInSeconds) to the callbacks set on CmGameSdk. playGame reports a session of any length.
 */
public class GameView extends LinearLayout {
    public static final int PLAY_SECONDS = 60;
    private static final String[][] GAMES = {
            {"2048", "2048"}, {"tiaoyitiao", "跳一跳"}, {"xiaoxiaole", "消消乐"}};

    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void inflate(Activity activity) {
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        for (final String[] game : GAMES) {
            TextView row = new TextView(activity);
            row.setText(game[1]);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setTag(game[0]);
            row.setOnClickListener(v -> playGame(game[0], game[1], PLAY_SECONDS));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Reports a game opened and left after playedSeconds, through the app's callbacks. */
    public void playGame(String gameId, String gameName, int playedSeconds) {
        IAppCallback click = CmGameSdk.appCallback;
        if (click != null) {
            click.gameClickCallback(gameName, gameId);
        }
        IGamePlayTimeCallback playTime = CmGameSdk.playTimeCallback;
        if (playTime != null) {
            playTime.gamePlayTimeCallback(gameId, playedSeconds);
        }
        IGameExitInfoCallback exitInfo = CmGameSdk.exitInfoCallback;
        if (exitInfo != null) {
            try {
                exitInfo.gameExitInfoCallback(new JSONObject().put("gameId", gameId)
                        .put("playTimeInSeconds", playedSeconds).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
