// Stand-in for the outside library's org.aurona.lib.bitmap.output.save.SaveDIR: where SaveToSD puts a picture.
package org.aurona.lib.bitmap.output.save;

public enum SaveDIR {
	/** The public Pictures directory, in a sub-folder named by the caller. */
	PICTURESAPPDIR
}
