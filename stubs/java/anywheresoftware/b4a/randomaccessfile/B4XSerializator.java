// Stand-in for the B4A RandomAccessFile library's B4XSerializator: objects to bytes and back through
// Java serialization.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Uses Java serialization, unlike B4A's B4XSerializator, whose own byte format the other B4X
 * platforms read.
 */
public class B4XSerializator {
	public byte[] ConvertObjectToBytes(Object value) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream o = new ObjectOutputStream(out);
		o.writeObject(value);
		o.close();
		return out.toByteArray();
	}

	public Object ConvertBytesToObject(byte[] data) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
