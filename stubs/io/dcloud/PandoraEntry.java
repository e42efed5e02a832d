/*
 * Stand-in for the DCloud uni-app runtime's launcher Activity. The real one hosts the uni-app
 * pages; this one is an empty page that the host's lifecycle wiring can run on.
 */
package io.dcloud;

import android.app.Activity;

public class PandoraEntry extends Activity {
}
