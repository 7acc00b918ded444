/*
 * Inflates activity_purchase and wires its two buttons. watch_videos opens RewardActivity, and
 * exit takes the same path as the Back key. Each path starts the next screen and then finishes
 * this one, so the purchase screen does not stay beneath it.
 */
package taltetra.horoscope.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import taltetra.horoscope.R;
import taltetra.horoscope.reward.RewardActivity;
import taltetra.horoscope.view.NewsActivity;

/**
 * The purchase screen: watching the nine reward videos is the way to a subscription. Exit and
 * Back return to the news screen.
 */
public class PurchaseActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        findViewById(R.id.watch_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(PurchaseActivity.this, RewardActivity.class));
                // Finishing here means leaving the reward screen does not return to this one.
                finish();
            }
        });

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Super is not called, because the news screen finishes when it opens this one
        // (NewsScreenTest checks that), so a new one is started instead.
        startActivity(new Intent(this, NewsActivity.class));
        finish();
    }
}
