/*
 * Shows a simulated internet check: a timer fires once a second after a one-second delay and posts
 * an empty message to a handler, which raises the percentage by a random 0 to 29 points. Once the
 * sum reaches 100 the bar stays at 99%, the timer stops and the third guide step opens in place of
 * this one.
 */
package com.norvirio.familyroute;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvirio.familyroute.base.BaseActivity;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 向导互联网检测
 */
public class WebGuideSecondActivity extends BaseActivity {

    int percent = 0;
    Random random = new Random();
    ProgressBar progressBar;
    TextView percentText;
    EditText accountEt, pswEt;
    Timer timer;
    /**
     * Created while the activity is constructed, so setPercent runs on the main thread although
     * the timer thread posts the messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For example 25, 40, 70, 95, then +10 gives 105, so 99% shows and the next step
            // opens; a 0 draw leaves the bar unchanged for that tick.
            percent += random.nextInt(30);
            if (percent < 100) {
                setPercent(percent);
            } else {
                setPercent(99);
                // Cancelled before starting the next screen so no later tick runs this branch
                // again.
                timer.cancel();
                Intent intent = new Intent(WebGuideSecondActivity.this, WebGuideThirdActivity.class);
                intent.putExtra("requestCode", "");
                startActivity(intent);
                finish();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_guide_second);
        initView();

    }

    private void setPercent(int number) {
        percentText.setText(number + "%");
        progressBar.setProgress(number);
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("互联网检测");
        percentText = (TextView) findViewById(R.id.percent);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Message code 0 is the one onDestroy removes.
                handler.sendEmptyMessage(0);
            }
        }, 1000L, 1000L);

    }

    @Override
    public void onClick(View v) {
    }

    private class DelayedStepThreeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            startActivity(new Intent(WebGuideSecondActivity.this, WebGuideThirdActivity.class).putExtra("requestCode", 1));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the base handling.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A step still counting when the screen goes opens no further step.
        timer.cancel();
        handler.removeMessages(0);
    }
}
