// Stand-in for the B4A RandomAccessFile library's CompressedStreams: gzip over java.util.zip.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Accepts only "gzip" and throws for any other method, unlike B4A's CompressedStreams, which also
 * accepts "zlib".
 */
public class CompressedStreams {
	public byte[] CompressBytes(byte[] data, String method) throws IOException {
		check(method);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write(data);
		gz.close();
		return out.toByteArray();
	}

	public byte[] DecompressBytes(byte[] data, String method) throws IOException {
		check(method);
		GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			return gz.readAllBytes();
		} finally {
			gz.close();
		}
	}

	private static void check(String method) {
		if (!method.equals("gzip"))
			throw new IllegalArgumentException("Unsupported compression method: " + method);
	}
}
