// Stand-in for the B4A B4XEncryption library: AES-GCM with a key derived from the password (PBKDF2);
// the salt and IV travel at the front of the output.
package anywheresoftware.b4a.object;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class B4XEncryption {
	private static final int SALT = 16, IV = 12;

	private static Cipher cipher(int mode, String password, byte[] saltAndIv) throws Exception {
		SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		byte[] key = f.generateSecret(new PBEKeySpec(password.toCharArray(), Arrays.copyOf(saltAndIv, SALT), 10000, 128)).getEncoded();
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, saltAndIv, SALT, IV));
		return c;
	}

	public byte[] Encrypt(byte[] data, String password) throws Exception {
		byte[] head = new byte[SALT + IV];
		new SecureRandom().nextBytes(head);
		byte[] body = cipher(Cipher.ENCRYPT_MODE, password, head).doFinal(data);
		byte[] out = Arrays.copyOf(head, head.length + body.length);
		System.arraycopy(body, 0, out, head.length, body.length);
		return out;
	}

	/** Throws when the password is wrong or the data was changed. */
	public byte[] Decrypt(byte[] data, String password) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, password, data).doFinal(data, SALT + IV, data.length - SALT - IV);
	}
}
