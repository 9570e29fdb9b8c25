package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.FxBA;

public class ambilight {
	public static BA ba = new FxBA("jee.light", "jee.light.ambilight", null);
	public static boolean _captureactive;
	public static Map _capturemap;
	public static Threading[] _thread;
	public static boolean _usethreading;
	public static CheckboxWrapper _chbthread;
	public static main _main;
	public static devices _devices;

	public static String _start() throws Exception{
		anywheresoftware.b4a.BA.IterableList group264;
		int index264;
		int step264;
		String _n = "";
		anywheresoftware.b4a.BA.IterableList group268;
		int index268;
		int step268;
		Object[] toSend270;
		Object[] toSend271;
		Object[] toSend272;
		// With an empty map nothing changes: the checkbox stays enabled and _captureactive keeps
		// its value.
		if (_capturemap.getSize()>0) {
			// Only _stop enables this again.
			_chbthread.setEnabled(false);
			group264 = _capturemap.Keys();
			index264 = 0;
			step264 = 1;
			while ((step264 > 0 && index264 <= group264.getSize() - 1) || (step264 < 0 && index264 >= group264.getSize() - 1)) {
				_n = BA.ObjectToString(group264.Get(index264));
				// Keys must be numeric strings. Each is parsed to a double and truncated to index
				// _lights and _thread, so "2" and "2.0" address the same light.
				_devices._lights[(int)(Double.parseDouble(_n))]._setpower(true,3000);
				index264 = index264 + step264;
				}
			_captureactive = true;
			Common.Log("Ambilight started");
			if (_usethreading) {
				group268 = _capturemap.Keys();
				index268 = 0;
				step268 = 1;
				while ((step268 > 0 && index268 <= group268.getSize() - 1) || (step268 < 0 && index268 >= group268.getSize() - 1)) {
					_n = BA.ObjectToString(group268.Get(index268));
					toSend270= new Object[]{_n,(Object)(_capturemap.Get((Object)(_n)))};
					// A thread is initialised only once per light index and reused on later
					// starts. Its event prefix is "Thread" plus the key.
					if (Common.Not(_thread[(int)(Double.parseDouble(_n))].IsInitialized())) 
						_thread[(int)(Double.parseDouble(_n))].Initialise(ba,"Thread"+_n);
					toSend271= toSend270;
					toSend272= toSend271;
					// Each thread receives the key and its map value as arguments.
					_thread[(int)(Double.parseDouble(_n))].Start(Common.Null,"thread"+_n,toSend272);
					Common.Log("Start Thread "+_n);
					index268 = index268 + step268;
					}
				}
			else _singlecapture();
			_main._writelog("Ambilight started with "+BA.NumberToString(_capturemap.getSize())+" Lights");
		}
		return "";
	}
	public static String _stop() throws Exception{
		_chbthread.setEnabled(true);
		_captureactive = false;
		_main._writelog("Ready");
		return "";
	}
	public static void _thread0(String _n,String _mac) throws Exception{
		new ResumableSub_thread0(null,_n,_mac).resume(ba, null);
	}
}
