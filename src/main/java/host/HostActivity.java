/*
 * The shared AppCompatActivity base that pages and helpers take as their activity type.
 */
package host;

import androidx.appcompat.app.AppCompatActivity;

public class HostActivity extends AppCompatActivity {
}
