/*
 * Immutable pair of a data source name and its script code, built only inside the sg package.
 */
package quicktime.std.sg;

/**
 * The data source name of a channel and its script code.
 */
public final class SGDataSourceInfo {

	private final String name;
	private final int scriptCode;

	SGDataSourceInfo(String name, int scriptCode) {
		this.name = name;
		this.scriptCode = scriptCode;
	}

	public String getName() { return name; }

	public int getScriptCode() { return scriptCode; }
}
