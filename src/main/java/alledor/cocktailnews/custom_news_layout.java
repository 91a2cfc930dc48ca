/*
 * Activity that only shows its activity_custom_news_layout layout, with no logic of its own.
 */
package alledor.cocktailnews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class custom_news_layout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_news_layout);
        
    }
}
