package talriren.daksh.com.indianpostpincode.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the search and detail screens.
 */
public class BaseActivity extends AppCompatActivity {
}
