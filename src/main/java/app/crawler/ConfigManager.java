/*
 * Loads system settings from a property cache, falling back to defaults where values are missing,
 * and keeps them in fields with matching getters and setters. initialize runs the whole sequence:
 * queue name, RPC auth, locale defaults and public key, then a one-time id and version saved
 * through the property service, then the SMTP password. The public key must be set before the SMTP
 * password is loaded, because that step decrypts the stored value with decryptRsa, which reads the
 * key field. buildSystemReport is separate and gathers OS and hardware details through OSHI into a
 * CRLF-separated text report.
 */
package app.crawler;

import java.security.PublicKey;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Base64;

import oshi.SystemInfo;
import oshi.hardware.Display;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.PowerSource;
import oshi.software.os.OSFileStore;
import oshi.software.os.OperatingSystem;
import oshi.util.EdidUtil;
import oshi.util.FormatUtil;
import oshi.util.Util;

/**
 * System configuration: locale, queue name, RPC auth, public key and a hardware report.
 */
public class ConfigManager implements ConfigStore {

    private AppContext context;
    /**
     * Both stay null until loadLocaleDefaults or a setter runs.
     */
    private String timeZoneId = null;
    private String language = null;
    /**
     * Set only through setLocale; loadLocaleDefaults fills language, not this field.
     */
    private Locale locale;
    private String queueName;
    private String rpcAuth;
    
    // Public Cipher Key
    private String publicKey;

    public ConfigManager(AppContext context) {
        this.context = context;
    }

    @Override
    public void loadLocaleDefaults() {
        // Each lookup falls back to a fixed default when the cache returns null, so after this
        // call timeZoneId and language are non-null. A stored empty string is kept as is.
        timeZoneId = context.getAppComponents().getPropertyCache().getOrLoad("system.property.timezone");
        if (timeZoneId == null) {
            timeZoneId = "US/Pacific";
        }
        language = context.getAppComponents().getPropertyCache().getOrLoad("system.property.language");
        if (language == null) {
            language = "en";
        }
    }

    @Override
    public void initialize() {

        PropertyCache store = context.getAppComponents().getPropertyCache();

        // A missing queue name falls back to R3 here, while setQueueName(null) falls back to R5.
        queueName = store.getOrLoad("system.property.queueName");
        if (queueName == null) {
            queueName = RetryMode.R3.name();
        }
       
        // There is no fallback, so rpcAuth stays null when the property is absent.
        rpcAuth = store.getOrLoad("system.property.rpcAuth");

        loadLocaleDefaults();

        // This must come before loadSmtpPassword below, because decryption reads the publicKey
        // field set here.
        String publicKeyValue = store.getOrLoad("system.property.publickey");
        if (publicKeyValue != null) {
            setPublicKey(publicKeyValue);
        }

        // The id is generated only when none exists, so an id saved earlier is kept. It is the MD5
        // hex digest of a random UUID string.
        if (context.getPropertyService().lookup("system.property.id") == null) {
            String id = Digests.md5Hex(UUID.randomUUID().toString().getBytes());
            context.getPropertyService().save("system.property.id", id);
        }

        String version = context.getPropertyService().lookup("system.property.version");
        // The version is resolved only once. If getVersion throws, the error is logged and the
        // save below still runs with version null.
        if (version == null) {
            VersionProvider provider = new VersionProvider(context);
            try {
                version = provider.getVersion();
            } catch (ConfigException ex) {
                ErrorLogger.logError(ex);
            }
            context.getPropertyService().save("system.property.version", version);
        }
        loadSmtpPassword();
    }

    @Override
    public String loadSmtpPassword() {
        PropertyCache store = context.getAppComponents().getPropertyCache();
        String decryptedPassword = null;

        String pass = store.getOrLoad("system.property.smtpPassword");
        if (pass != null && !"".equals(pass)) {
            try {
                decryptedPassword = decryptRsa(pass);
            } catch (Exception e) {
                ErrorLogger.logWithCause(Messages.format("secret.key.error") + ", SMTP password decrypt failure.", e);
            }
            store.put("system.property.smtpPassword.decrypt", decryptedPassword);
        }
        return decryptedPassword;
    }

    // Decrypts Base64-encoded text with the RSA public key
    @SneakyThrows
    @Override
    public String decryptRsa(String encryptedText) {
        // The text is Base64-decoded, then run through an RSA cipher in decrypt mode with the
        // configured public key. The output bytes become a String in the platform default charset.
        // Failures while loading the key or initialising the cipher are wrapped in
        // KeyNotFoundException. Failures from doFinal propagate unchecked through @SneakyThrows.
        byte[] decryptText;
        // load the public Key
        PublicKey publicKey = null;
        Cipher cipher = null;
        try {
            publicKey = KeyLoader.loadPublicKey(this.publicKey);
            // RSA decryption
            cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
        } catch (Exception e) {
            throw new KeyNotFoundException(Messages.getMessage("secret.key.notfound"), e);
        }
        // decrypt text
        byte[] encryptBytes = Base64.decodeBase64(encryptedText.getBytes());
        decryptText = cipher.doFinal(encryptBytes);
        return new String(decryptText);
    }

    @Override
    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public TimeZone getTimeZone() {
        return TimeZone.getTimeZone(timeZoneId);
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void refreshSettings() {
        // Clears shared caches only; the fields held by this class keep their values.
        context.getCache().clearAll();
        context.getCachedStoreProvider().reset();
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    @Override
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    @Override
    public String getPublicKey() {
        return publicKey;
    }

    @Override
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public String getQueueName() {
        return queueName;
    }

    @Override
    public void setQueueName(String queueName) {
        // A null argument is replaced with R5 before it is stored, so the field set here is never
        // null.
        if (queueName == null) {
            queueName = RetryMode.R5.name();
        }
        this.queueName = queueName;
    }

    @Override
    public String getRpcAuth() {
        return rpcAuth;
    }

    @Override
    public void setRpcAuth(String rpcAuth) {
        this.rpcAuth = rpcAuth;
    }

    @Override
    public String buildSystemReport() {
        // Blocks for at least one second, because the CPU tick counters are sampled twice with a
        // one-second sleep between them. Some format strings add %n before the appended "\r\n", so
        // those lines end with both.
        StringBuffer sb = new StringBuffer();
        sb.append("Initializing System...\r\n");

        SystemInfo si = new SystemInfo();
        OperatingSystem os = si.getOperatingSystem();
        sb.append(os.toString() + "\r\n");

        sb.append("Initializing Hardware...\r\n");
        HardwareAbstractionLayer hal = si.getHardware();

        sb.append(hal.getProcessor().toString());
        sb.append(" " + hal.getProcessor().getPhysicalProcessorCount() + " physical CPU(s)\r\n");
        sb.append(" " + hal.getProcessor().getLogicalProcessorCount() + " logical CPU(s)\r\n");
        sb.append("Identifier: " + hal.getProcessor().getIdentifier() + "\r\n");
        sb.append("Serial Num: " + hal.getProcessor().getSystemSerialNumber() + "\r\n");

        sb.append("Checking Memory...\r\n");
        sb.append("Memory: " + FormatUtil.formatBytes(hal.getMemory().getAvailable()) + "/"
                + FormatUtil.formatBytes(hal.getMemory().getTotal()) + "\r\n");

        sb.append("Checking Uptime...\r\n");
        sb.append("Uptime: " + FormatUtil.formatElapsedSecs(hal.getProcessor().getSystemUptime()) + "\r\n");

        sb.append("Checking CPU...\r\n");
        // Two samples one second apart give per-state tick deltas over that interval.
        long[] prevTicks = hal.getProcessor().getSystemCpuLoadTicks();
        sb.append("CPU ticks @ 0 sec:" + Arrays.toString(prevTicks) + "\r\n");
        Util.sleep(1000);
        long[] ticks = hal.getProcessor().getSystemCpuLoadTicks();
        sb.append("CPU ticks @ 1 sec:" + Arrays.toString(ticks) + "\r\n");

        // Entries 0 to 3 are read as user, nice, system and idle, and any later entries are
        // ignored. For example, deltas of 20, 0, 10 and 70 give a total of 100 and print User
        // 20.0%, Nice 0.0%, System 10.0% and Idle 70.0%.
        long tUser = ticks[0] - prevTicks[0];
        long tNice = ticks[1] - prevTicks[1];
        long tSys = ticks[2] - prevTicks[2];
        long tIdle = ticks[3] - prevTicks[3];
        long totalCpu = tUser + tNice + tSys + tIdle;

        sb.append(String.format("User: %.1f%% Nice: %.1f%% System: %.1f%% Idle: %.1f%%%n", 100d * tUser / totalCpu,
                100d * tNice / totalCpu, 100d * tSys / totalCpu, 100d * tIdle / totalCpu) + "\r\n");
        sb.append(String.format("CPU load: %.1f%% (counting ticks)%n", hal.getProcessor().getSystemCpuLoadBetweenTicks()
                * 100) + "\r\n");
        sb.append(String
                .format("CPU load: %.1f%% (OS MXBean)%n", hal.getProcessor().getSystemCpuLoad() * 100) + "\r\n");
        double loadAverage = hal.getProcessor().getSystemLoadAverage();
        // A negative load average is printed as N/A instead of a number.
        sb.append("CPU load average: "
                + (loadAverage < 0 ? "N/A" : String.format("%.2f", loadAverage)) + "\r\n");
        StringBuilder procCpu = new StringBuilder("CPU load per processor:\r\n");
        double[] load = hal.getProcessor().getProcessorCpuLoadBetweenTicks();
        for (int i = 0; i < load.length; i++) {
            procCpu.append(String.format(" %.1f%%", load[i] * 100));
        }
        sb.append(procCpu.toString() + "\r\n");

        sb.append("Checking Power sources...\r\n");
        StringBuilder powerSb = new StringBuilder("Power: \r\n");
        if (hal.getPowerSources().length == 0) {
            powerSb.append("Unknown\r\n");
        } else {
            // Only the first power source decides the status line, but every source is listed
            // below. A value below -1 prints Charging, a value from -1 up to 0 prints the
            // calculating message, and anything else prints hours and minutes.
            double timeRemaining = hal.getPowerSources()[0].getTimeRemaining();
            if (timeRemaining < -1d) {
                powerSb.append("Charging\r\n");
            } else if (timeRemaining < 0d) {
                powerSb.append("Calculating time remaining\r\n");
            } else {
                // For 5400 seconds, 5400 / 3600 gives 1 and 5400 / 60 = 90, then 90 % 60 gives 30,
                // so the line prints "1:30 remaining".
                powerSb.append(String.format("%d:%02d remaining", (int) (timeRemaining / 3600),
                        (int) (timeRemaining / 60) % 60) + "\r\n");
            }
        }
        for (PowerSource pSource : hal.getPowerSources()) {
            powerSb.append(String.format("%n %s @ %.1f%%", pSource.getName(), pSource.getRemainingCapacity() * 100d) + "\r\n");
        }
        sb.append(powerSb.toString() + "\r\n");

        sb.append("Checking File System...\r\n");
        sb.append("File System:" + "\r\n");
        for (OSFileStore fs : hal.getFileStores()) {
            long usable = fs.getUsableSpace();
            long total = fs.getTotalSpace();
            // An empty description is shown as "file system". The free share is usable divided by
            // total; for example, 25 GB usable of 100 GB prints 25.0%.
            sb.append(String.format(" %s (%s) %s of %s free (%.1f%%)%n", fs.getName(), fs.getDescription().isEmpty() ? "file system" : fs.getDescription(), FormatUtil
                    .formatBytes(usable), FormatUtil.formatBytes(fs.getTotalSpace()), 100d * usable / total) + "\r\n");
        }

        sb.append("Checking Displays...\r\n");
        sb.append("Displays:" + "\r\n");
        // This is a zero-based display counter used only for the labels.
        int i = 0;
        for (Display display : hal.getDisplays()) {
            sb.append(" Display " + i + ":" + "\r\n");
            byte[] edid = display.getEdid();
            sb.append("  Manuf. ID=" + EdidUtil.getManufacturerID(edid) + ", Product ID="
                    + EdidUtil.getProductID(edid) + ", " + (EdidUtil.isDigital(edid) ? "Digital" : "Analog") + ", Serial="
                    + EdidUtil.getSerialNo(edid) + ", ManufDate=" + (EdidUtil.getWeek(edid) * 12 / 52 + 1) + "/"
                    + EdidUtil.getYear(edid) + ", EDID v" + EdidUtil.getVersion(edid) + "\r\n");
            int hcm = EdidUtil.getHcm(edid);
            int vcm = EdidUtil.getVcm(edid);
            // Centimetres are divided by 2.54 to get inches; for example, 51 cm prints as 20.1 in.
            sb.append(String.format("  %d x %d cm (%.1f x %.1f in)%n", hcm, vcm, hcm / 2.54, vcm / 2.54) + "\r\n");
            byte[][] desc = EdidUtil.getDescriptors(edid);
            for (int d = 0; d < desc.length; d++) {
                // The descriptor type chooses the label and the EdidUtil decoder used: types 250
                // to 255 have named cases.
                switch (EdidUtil.getDescriptorType(desc[d])) {
                case 250: // 0xfa
                    sb.append("  Standard Timing ID: " + EdidUtil.getDescriptorHex(desc[d]) + "\r\n");
                    break;
                case 251: // 0xfb
                    sb.append("  White Point Data: " + EdidUtil.getDescriptorHex(desc[d]) + "\r\n");
                    break;
                case 252: // 0xfc
                    sb.append("  Monitor Name: " + EdidUtil.getDescriptorText(desc[d]) + "\r\n");
                    break;
                case 253: // 0xfd
                    sb.append("  Range Limits: " + EdidUtil.getDescriptorRangeLimits(desc[d]) + "\r\n");
                    break;
                case 254: // 0xfe
                    sb.append("  Unspecified Text: " + EdidUtil.getDescriptorText(desc[d]) + "\r\n");
                    break;
                case 255: // 0xff
                    sb.append("  Serial Number: " + EdidUtil.getDescriptorText(desc[d]) + "\r\n");
                    break;
                default:
                    // Any other type from 0x00 to 0x0f is printed as manufacturer data in hex.
                    // Every remaining type is decoded as a timing descriptor.
                    if (EdidUtil.getDescriptorType(desc[d]) <= 0x0f && EdidUtil.getDescriptorType(desc[d]) >= 0x00) {
                        sb.append("  Manufacturer Data: " + EdidUtil.getDescriptorHex(desc[d]) + "\r\n");
                    } else {
                        sb.append("  Preferred Timing: " + EdidUtil.getTimingDescriptor(desc[d]) + "\r\n");
                    }
                }
            }
            i++;
        }

        return sb.toString();
    }

}
