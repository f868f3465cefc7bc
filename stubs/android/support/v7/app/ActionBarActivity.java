/*
 * Stand-in for appcompat-v7's ActionBarActivity, which the served 28.0.0 no longer holds: it was
 * AppCompatActivity under its old name.
 */
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
