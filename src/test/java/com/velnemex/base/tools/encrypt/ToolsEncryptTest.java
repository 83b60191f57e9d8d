/*
 * Checks the MD5 password and app-key helpers, the Base64 decoding of page text and the Base64
 * encoding of image files.
 */
package com.velnemex.base.tools.encrypt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToolsEncryptTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void passwordsAndAppkeyGoOutAsMd5() {
        // The digest comes back as 32 lowercase hex characters.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", ToolsEncrypt.getPassword("123456"));
        // The app's login key (R.string.wannoo_app_login_key) follows the system name.
        assertEquals(ToolsEncrypt.getPassword("androidjuhuitong"), ToolsEncrypt.getLoginAppkey("android"));
    }

    @Test
    public void base64PagesAndImages() throws Exception {
        assertEquals("<p>支付</p>", ToolsEncrypt.analysisBase64("PHA+5pSv5LuYPC9wPg=="));
        // Null input gives an empty string rather than an exception.
        assertEquals("", ToolsEncrypt.analysisBase64(null));

        File image = folder.newFile("a.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3, (byte) 0xff});
        // Four bytes make one full three-byte group (AQID) and one leftover byte, which is encoded
        // as /w followed by == padding.
        assertEquals("AQID/w==", ToolsEncrypt.getImageBase64(image.getPath()));
        // A file that does not exist also gives an empty string.
        assertEquals("", ToolsEncrypt.getImageBase64(new File(folder.getRoot(), "none.jpg").getPath()));
    }
}
