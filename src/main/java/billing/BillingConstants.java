/*
 * Builds package-name strings at class load by XOR-decoding byte arrays through XorCipher, and
 * checks whether the running app's package name equals either of two decoded names.
 */
package billing;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.XorCipher;

public final class BillingConstants {
	public static final String TEST_PACKAGE_A = XorCipher.decodeXor(new byte[] {}, "");
	public static final String TEST_PACKAGE_B = XorCipher.decodeXor(new byte[] {}, "");
	public static final String PROD_PACKAGE_A = XorCipher.decodeXor(new byte[] {}, "");
	public static final String PROD_PACKAGE_B = XorCipher.decodeXor(new byte[] {}, "");

	/**
	 * TextUtils.equals compares contents and tolerates null, and each call decodes its own inline
	 * array rather than reusing the constants above.
	 */
	public static boolean isBillingTestPackName(Context context) {
		return TextUtils.equals(XorCipher.decodeXor(new byte[] {}, ""), context.getPackageName())
				|| TextUtils.equals(XorCipher.decodeXor(new byte[] {}, ""), context.getPackageName());

	}
}
