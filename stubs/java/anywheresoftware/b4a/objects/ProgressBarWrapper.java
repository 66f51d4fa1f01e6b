// Stand-in for the B4A runtime's ProgressBar type over android.widget.ProgressBar.
package anywheresoftware.b4a.objects;

import android.widget.ProgressBar;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ProgressBarWrapper extends AbsObjectWrapper<ProgressBar> {
	public void setProgress(int value) {
		getObject().setProgress(value);
	}

	public void Invalidate() {
		getObject().invalidate();
	}
}
