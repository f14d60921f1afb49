/*
 * Holds one installed package's details for a scan request and turns them into the JSON object
 * sent to the server. When certSha1 is unset, toJson first fills it from the package's signing
 * certificates through PackageManager. The first call can therefore do package and crypto work,
 * and it changes the entry.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.trustlook.sdk.data.AppCertificate;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PackageEntry {
	
	public String packageName =null;
	public String md5 = null;
	public String source = null;
	public boolean system = false;
	public String apkPath = null;
	public long size = 0;
	public String certSha1 = null;
	public List<AppCertificate> certificates;
	public int versionCode;
	public String versionName = null;
	public int deepScanFinished = 0;
	public int riskScore;
	public String riskCategory;

	public PackageEntry(String pkgname) {
		packageName = pkgname;
	}

	/**
	 * JSON errors are printed and the partly filled object is still returned, so callers never get
	 * null.
	 */
	public final JSONObject toJson(Context context){
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("name", packageName);
			jsonObject.put("md5",md5);
			jsonObject.put("size",size);
			jsonObject.put("source",source);
			jsonObject.put("version_code",versionCode);
			jsonObject.put("version_name",versionName);
			// A null or empty certSha1 triggers a lookup. If the package is unknown or unsigned
			// the value stays as it was, and org.json's put drops a null cert_sha1 key.
			if(certSha1 == null || "".equals(certSha1)){
				loadCertificates(context,this);
			}
			jsonObject.put("cert_sha1",certSha1);
			StringBuilder resultBuf = new StringBuilder();
			resultBuf.append(",").append(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
	
	/**
	 * Parses each signature as an X.509 certificate and records its issuer, validity bounds and
	 * hex serial. certSha1 becomes the colon-separated upper-case SHA-1 of the encoded
	 * certificate; with several signers the last one wins. Errors are logged and leave certSha1 as
	 * the last signer handled before the failure, or unchanged.
	 */
	private static void loadCertificates(Context context, PackageEntry pkg) {
        String packageName = pkg.packageName;
        List<AppCertificate> certList = new ArrayList<>();
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                Signature[] sigs = packageInfo.signatures;
                for (Signature signature : sigs) {
                    byte[] rawCert = signature.toByteArray();
                    InputStream certStream = new ByteArrayInputStream(rawCert);
                    X509Certificate x509Cert = (X509Certificate) cf.generateCertificate(certStream);
                    AppCertificate cert = new AppCertificate();
                    cert.a = x509Cert.getIssuerDN().toString();
                    // Validity dates are stored as seconds since epoch.
                    cert.b = x509Cert.getNotBefore().getTime() / 1000;
                    cert.c = x509Cert.getNotAfter().getTime() / 1000;
                    cert.d = x509Cert.getSerialNumber().toString(16);
                    certList.add(cert);
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    byte[] publicKey = md.digest(x509Cert.getEncoded());
                    pkg.certSha1 = PackageUtils.toColonHex(publicKey);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TL", "Package name not found");
        } catch (CertificateException e) {
            Log.e("TL", "certificate error");
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
