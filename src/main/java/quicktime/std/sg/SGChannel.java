/*
 * Wraps one native sequence grabber channel as a component tied to the SequenceGrabber that owns
 * it. A channel is either wrapped from a native ID that already exists or allocated through the
 * grabber before the superclass constructor runs. In both cases the owner is recorded and later
 * passed as the grabber argument to the native calls that need it. Most methods pass the channel's
 * native ID, and sometimes the owner's, to a native function and turn a nonzero result into a
 * StdQTException through checkError. Subclasses supply the type-specific sample description that
 * getSampleDescription fills, and disposeChannel clears the owner link.
 */
package quicktime.std.sg;

import com.apple.mrj.macos.carbon.CarbonAccess;
import com.apple.mrj.macos.carbon.CarbonEventClient;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.movies.media.SampleDescription;
import quicktime.std.movies.media.UserData;
import quicktime.util.QTUtils;

/**
* A SGChannel object is an attached channel to a SequenceGrabber. Sequence
* grabbers have a collection of channels which are responsible for actually
* capturing data.
*/

public abstract class SGChannel extends Component
								implements QuickTimeLib {
	
	/**
	 * Wraps a channel whose native ID already exists; a null grabber is rejected with error -50,
	 * but only after the superclass constructor has run.
	 */
	SGChannel(int id, SequenceGrabber g) throws StdQTException {
		super(id, g);
		setOwner(g);
	}
	
	/**
	 * Creates a new native channel of the given type in the grabber; allocate must run first
	 * because its ID is the superclass constructor argument.
	 */
	SGChannel(SequenceGrabber g, int chanType) throws StdQTException {
		super(allocate(g, chanType), g);
		setOwner(g);
	}
	
	/**
	 * Returns the ID the native call writes into the one-element out-array, throwing instead if
	 * the call reports an error, so a failed allocation never reaches the superclass constructor.
	 */
	private static int allocate(SequenceGrabber g, int chanType)
													throws StdQTException {
		int[] ch_id = new int[1];
		int err = SGNewChannel(QTObject.ID(g), chanType, ch_id);
		StdQTException.checkError(err);
		
		return ch_id[0];
	}
	
    /**
     * Grabber passed to the native calls that need it; set at construction and set to null by
     * disposeChannel.
     */
    private SequenceGrabber owner;
    
    private void setOwner(SequenceGrabber g) throws StdQTException {
        if (null == g) {
            throw new StdQTException(-50);
        }
        owner = g;
    }
	
	/**
	 * Only the grabber that owns the channel may dispose it, and any other grabber gets error -50.
	 * The owner is cleared only after the native disposal succeeds, so a failed disposal leaves
	 * the link intact.
	 */
	void disposeChannel(SequenceGrabber g) throws StdQTException {
	    if (owner != g) {
	        throw new StdQTException(-50);
	    }
	    int err = SGDisposeChannel(QTObject.ID(owner), _ID());
	    StdQTException.checkError(err);
	    owner = null;
	}
	
	/**
	 * Each subclass returns an empty description of its own type, which getSampleDescription then
	 * has the native call fill in.
	 */
	abstract SampleDescription makeDescription() throws QTException;

	/**
	* Get the type specific sample description for this channel.
	*/
	
	public final SampleDescription getSampleDescription() throws QTException {
		SampleDescription sd = makeDescription();
		// The native call writes into the description object created above, so the object returned
		// is the one it filled.
		int err = SGGetChannelSampleDescription(_ID(), QTObject.ID(sd));
		StdQTException.checkError(err);
		return sd;
	}
	
	/**
	* Get the parent of this channel. The channel can't be in use after
	* the sequence grabber it belongs to has been disposed.
	*/
	
	public SequenceGrabber getSequenceGrabber() {
	    // Returns null once disposeChannel has run.
	    return owner;
	}
	
	/**
	* Show the QuickTime setting dialog for this channel.
	*/
	
	public void settingsDialog() throws StdQTException {
		int[] qt_null = null;
		
		int chID = _ID();
		
		// On this OS the native dialog call is handed to CarbonAccess as a CarbonEventClient and
		// its error code comes back boxed in an Integer; elsewhere the call runs while holding
		// QTNative.globalsLock.
		if (QTSession.isCurrentOS(4)) {
			Integer err = (Integer)CarbonAccess.invokeCarbonEventClient(
				new CarbonEventClient() {
					public Object invoke() {
						// Passes no panel list, a panel count of zero, and zero for the flags and
						// the remaining arguments.
						int ret = SGSettingsDialog(QTObject.ID(owner), chID, (short)0, qt_null, 0, 0, 0);
						return new Integer(ret);
					}
				}
			);
			StdQTException.checkError(err.intValue());
		}
		else {
			synchronized (QTNative.globalsLock) {
			  int err = SGSettingsDialog(QTObject.ID(owner), _ID(), (short)0, qt_null, 0, 0, 0); 
			  StdQTException.checkError(err);
			}
		}
	}

	/**
	 * Works like the no-argument dialog, but passes the given flags and lists the native IDs of
	 * the given components as the dialog's panels; a null array means no panel list and a count of
	 * zero.
	 */
	public void settingsDialog(int flags, Component[] components)
													throws StdQTException {
		// pass the native IDs of the components as the panel list
		
		int[] panel_list = null;
		int panels = 0;
		
		final int chID = _ID();

		if (components != null) {
			panels = components.length;
			// For example, three components give a three-element array of their native IDs and a
			// panel count of 3, which is cast to short for the native call.
			panel_list = new int[panels];

			for (int i = 0; i < panels; i++)
				panel_list[i] = QTObject.ID(components[i]);
		}
		
		// Final copies let the anonymous CarbonEventClient read the list and the count.
		final int[] plist = panel_list;
		final int numpanels = panels;
		
		if (QTSession.isCurrentOS(4)) {
			Integer err = (Integer)CarbonAccess.invokeCarbonEventClient(
				new CarbonEventClient() {
					public Object invoke() {
						int ret = SGSettingsDialog(QTObject.ID(owner), chID, (short)numpanels, plist, flags, 0, 0);
						return new Integer(ret);
					}
				}
			);
			StdQTException.checkError(err.intValue());
		}
		else {
			synchronized (QTNative.globalsLock) {
			  int err = SGSettingsDialog(QTObject.ID(owner), _ID(), (short)panels, panel_list, flags, 0, 0);
			  StdQTException.checkError(err);
			}
		}
	}
	
	public void setDataSourceName(String n, int scs) throws StdQTException {
		// The name goes in as a length-prefixed string of at most 255 characters, together with
		// the scs value.
		int err = SGChannelSetDataSourceName(_ID(), QTUtils.String2PString(n, 255), scs);
		StdQTException.checkError(err);	
	}
	
	public SGDataSourceInfo getDataSourceName() throws StdQTException {
		int[] out_seconds = new int[1];
		// 256 bytes hold a length byte plus up to 255 characters, the same limit setDataSourceName
		// uses.
		byte[] n = new byte[256];
		int err = SGChannelGetDataSourceName(_ID(), n, out_seconds);
		StdQTException.checkError(err);
		
		// The string is read from the start of the buffer and paired with the second value the
		// native call returned.
		return new SGDataSourceInfo(QTUtils.PString2String(n, 0), out_seconds[0]);
	}
	

	/**
	* Set the channel settings.
	*/
	
	public void setSettings(UserData settings) throws StdQTException {
		// Passes zero for the flags argument.
		int err = SGSetChannelSettings(QTObject.ID(owner), _ID(), QTObject.ID(settings), 0);
		StdQTException.checkError(err);
	}
	
	public UserData getSettings() throws StdQTException {
	    // UserData reads the settings from this channel; no native call is made here.
	    return UserData.fromSGChannel(this);
	}
	
	public void setUsage(int u) throws StdQTException {
	    int err = SGSetChannelUsage(_ID(), u);
	    StdQTException.checkError(err);
	}
	
	public int getUsage() throws StdQTException {
	    // One-element arrays act as out-parameters for the native getters, and the value is read
	    // only after checkError passes.
	    int[] usage = { 0 };
	    int err = SGGetChannelUsage(_ID(), usage);
	    StdQTException.checkError(err);
	    return usage[0];
	}
	
	public void setPlayFlags(int f) throws StdQTException {
	    int err = SGSetChannelPlayFlags(_ID(), f);
	    StdQTException.checkError(err);
	}

	public int getPlayFlags() throws StdQTException {
	    int[] f = { 0 };
	    int err = SGGetChannelPlayFlags(_ID(), f);
	    StdQTException.checkError(err);
	    return f[0];   
	}
	
	/**
	 * The device name is passed as a length-prefixed string truncated to 255 characters.
	 */
	public void setDevice(String device) throws StdQTException {
	    // Sets the channel to use the specified device
	    int err = SGSetChannelDevice(_ID(), QTUtils.String2PString(device, 255));
	    StdQTException.checkError(err);
	}
	
	public SGDeviceList getDeviceList(int flags) throws StdQTException {
	    int[] listptr = { 0 };
	    
	    int err = SGGetChannelDeviceList(_ID(), flags, listptr);
	    StdQTException.checkError(err);
	    
	    // The native list handle is wrapped together with the owning grabber, with null as the
	    // second argument.
	    return new SGDeviceList(listptr[0], null, owner);
	}
	
	public int getTimeScale() throws StdQTException {
	    int[] ts = { 0 };
	    int err = SGGetChannelTimeScale(_ID(), ts);
	    StdQTException.checkError(err);
	    
	    return ts[0];
	}

	/**
	* Set a new channel output.
	*/
	
	public void setOutput(SGOutput s) throws StdQTException {
	    // Only delegates: the output records this channel itself.
	    s.setChannel(this);
	}
	
	/**
	 * Each native returns an error code that callers pass to StdQTException.checkError; values
	 * come back through one-element int arrays.
	 */
	private native static int SGSetChannelDevice(int channel, byte[] device);
	private native static int SGNewChannel(int sequenceGrabber, int channelType, int[] newChannel);
	private native static int SGSettingsDialog(int g, int c, short numPanels, int[] panelList, int flags, int refcon, int fp);
	private native static int SGChannelSetDataSourceName(int c, byte[] inSourceName, int scs);
	private native static int SGChannelGetDataSourceName(int c, byte[] outSourceName, int[] out_scs);
	private native static int SGSetChannelSettings(int g, int c, int ud, int flags);
	private native static int SGInitChannel(int chan, int owner);
	private native static int SGSetChannelUsage(int c, int usage);
	private native static int SGGetChannelUsage(int c, int[] usage);
	private native static int SGSetChannelPlayFlags(int c, int playFlags);
	private native static int SGGetChannelPlayFlags(int c, int[] playFlags);
	private native static int SGGetChannelDeviceList(int c, int flags, int[] list);
	private native static int SGGetChannelSampleDescription(int chan, int desc);
	private native static int SGGetChannelTimeScale(int c, int[] scale);
	
	private native static int SGDisposeChannel(int g, int c);


	/**
	 * Holds the result of linking this class's native methods for the life of the class.
	 */
	private static Object linkage;


	/**
	 * Cached Class object, loaded by name on first use.
	 */
	static Class sgChannelClass;
	static {

	  class PrivelegedAction {
          void establish() {
                // Linking runs inside doPrivileged so that, under a security manager, it uses the
                // permissions of this code rather than those of its callers.
                linkage = AccessController.doPrivileged(
                   new PrivilegedAction() {
                      public Object run() {
                          return QTNative.linkNativeMethods(
                             (sgChannelClass != null) ? 
                                sgChannelClass : 
                                (sgChannelClass = loadClass("quicktime.std.sg.SGChannel")));
                      }
                   }
                );
            }
        }

        new PrivelegedAction().establish();

	}

	/**
	 * Turns a missing class into a NoClassDefFoundError, so the static initializer fails with an
	 * error rather than a checked exception.
	 */
	static Class loadClass(String name){
        try{return Class.forName(name);}
        catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}
    }

}
