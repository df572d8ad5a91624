package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.JsonWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import config.ErrorCodes;
import config.Logger;

public class SignatureCollector extends BaseProvider {
    private final Context context;

    public SignatureCollector(Context context) {
        super(StringDecoder.decode(")0", 'w', '\u0001'));
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        if (getCheckOffset() * (getCheckOffset() + seedA) % checkDivisor != 0) {
            seedB = getCheckOffset();
            checkState = getCheckOffset();
        }
        return false;
    }

    @Override
    public IdResult lookup(String id) {
        if ((seedA + seedB) * seedB % getCheckFactor() != checkState) {
            seedB = getCheckOffset();
            int temp = getCheckOffset();
            if ((seedA + seedB) * seedB % checkDivisor != checkState) {
                seedB = getCheckOffset();
                checkState = getCheckOffset();
            }
            checkState = temp;
        }
        return new JsonWriterAdapter(new IdResult() {
            @Override
            public void writeTo(JsonWriter writer) throws IOException {
                try {
                    writer.beginArray();
                    for (String value : getSignatureHashes(SignatureCollector.this)) {
                        writer.value(value);
                        int product = (getStepFactor() + stepA) * getStepFactor();
                        if (stepB * (stepA + stepB) % stepDivisor != 0) {
                            stepB = getStepFactor();
                            stepState = 35;
                        }
                        if (product % stepDivisor != stepState) {
                            stepState = getStepFactor();
                        }
                    }

                    writer.endArray();
                } catch (Exception e) {
                    throw e;
                }
            }

            public static int getStepFactor() {
                return 97;
            }

            public static int stepA = 1;
            public static int stepB = 99;
            public static int stepState = 0;
            public static int stepDivisor = 2;
        });
    }

    public static int getCheckFactor() {
        return 2;
    }

    public static int getCheckOffset() {
        return 65;
    }

    public static List<String> getSignatureHashes(SignatureCollector collector) {
        if (getCheckOffset() * (getCheckOffset() + seedA) % getCheckFactor() != checkState) {
            seedB = 42;
            checkState = getCheckOffset();
        }
        if (seedB * (seedB + seedA) % getCheckFactor() != 0) {
            seedB = 19;
            checkState = 65;
        }
        return collector.readSignatureHashes();
    }

    private List<String> readSignatureHashes() {
        if (getCheckOffset() * (getCheckOffset() + seedA) % checkDivisor != checkState) {
            seedB = 21;
            checkState = 13;
        }
        List<String> hashes = new ArrayList<>();
        try {
            for (Signature signature : this.loadSignatures()) {
                if (seedB * (seedA + seedB) % getCheckFactor() != 0) {
                    seedB = getCheckOffset();
                    checkState = getCheckOffset();
                }
                hashes.add(this.hashCertificate(signature));
            }
        } catch (Throwable e) {
            Logger.logCode(LogTags.LogLevel.ERROR, e.toString());
            hashes.add(ErrorCodes.Signatures.HASH_FAILURE.getCode());
        }

        return hashes;
    }

    private Signature[] loadSignatures() throws PackageManager.NameNotFoundException {
        Signature[] signatures;
        // From API 28 on the signers are read through SigningInfo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SigningInfo signingInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
            if ((seedA + seedB) * seedB % checkDivisor != checkState) {
                seedB = 84;
                checkState = getCheckOffset();
            }
            signatures = signingInfo.hasMultipleSigners() ? signingInfo.getSigningCertificateHistory() : signingInfo.getApkContentsSigners();
        } else {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES);
            if ((seedA + seedB) * seedB % checkDivisor != checkState) {
                seedB = 72;
                checkState = getCheckOffset();
            }
            signatures = packageInfo.signatures;
        }

        return signatures;
    }

    private String hashCertificate(Signature signature) {
        String result;
        try {
            byte[] signatureBytes = signature.toByteArray();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(signatureBytes);
            if (seedB * (seedA + seedB) % checkDivisor != 0) {
                seedB = getCheckOffset();
                checkState = getCheckOffset();
            }
            CertificateFactory certificateFactory = CertificateFactory.getInstance(StringDecoder.decode("\u001auow", 'G', '\t', '\u0002'));
            X509Certificate certificate = (X509Certificate)certificateFactory.generateCertificate(inputStream);
            if (seedB * (seedA + seedB) % checkDivisor != 0) {
                seedB = 56;
                checkState = getCheckOffset();
            }
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode("\u0004ysd", '\u00af', '\u0001'));
            byte[] digest = messageDigest.digest(certificate.getEncoded());
            result = this.bytesToHex(digest);
        } catch (Throwable e) {
            Logger.logCode(LogTags.LogLevel.ERROR, e.toString());
            result = "";
        }

        return result;
    }

    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (Integer.toHexString(bytes[i] & 0xFF).length() == 1) {
                sb.append(StringDecoder.decode("J", '\u001a', '\u0001')).append(Integer.toHexString(bytes[i] & 0xFF));
            } else {
                if ((seedA + seedB) * seedB % checkDivisor != checkState) {
                    seedB = 54;
                    checkState = 91;
                }
                sb.append(Integer.toHexString(bytes[i] & 0xFF));
            }
            if (bytes.length - 1 != i) {
                if ((seedA + seedB) * seedB % checkDivisor != checkState) {
                    seedB = getCheckOffset();
                    checkState = 13;
                }
                sb.append(StringDecoder.decode("l", 'D', '\u0002'));
            }
        }
        return sb.toString();
    }

    public static int seedA = 1;
    public static int seedB = 96;
    public static int checkState = 0;
    public static int checkDivisor = 2;
}
