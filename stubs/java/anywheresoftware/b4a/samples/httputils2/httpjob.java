// Stand-in for the B4A HttpUtils2 library's HttpJob: posts a string and raises JobDone with the job
// on the main thread, to a Wait For on the job, else to the target module's JobDone sub.
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.BA;

public class httpjob {
	public String _jobname = "";
	public boolean _success;
	public String _errormessage = "";
	private String response;
	private BA ba;
	private Object target;

	public String _initialize(BA ba, String name, Object target) {
		this.ba = ba;
		this._jobname = name;
		this.target = target;
		return "";
	}

	public String _poststring(String link, String text) throws java.io.UnsupportedEncodingException {
		httputils2service._submitjob(this, link, text.getBytes("UTF-8"));
		return "";
	}

	void _complete(boolean success, String text) {
		_success = success;
		response = success ? text : null;
		_errormessage = success ? "" : text;
		BA targetBA = BA.moduleBA(target);
		(targetBA == null ? ba : targetBA).raiseEvent(this, "jobdone", this);
	}

	public String _getstring() {
		return response;
	}

	public String _release() {
		response = null;
		return "";
	}
}
