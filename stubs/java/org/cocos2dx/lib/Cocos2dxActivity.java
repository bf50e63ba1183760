// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (JSTest's base class): a plain Activity,
// no GL surface, no game scripts. The engine itself is not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
