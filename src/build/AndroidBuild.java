// Build step that the pom runs at generate-sources (java src/build/AndroidBuild.java BASEDIR TARGET):
// Maven puts no AAR on a class path and has no aapt2, so this unpacks each AAR's classes into
// target/classes (test-only AARs into target/test-classes), links the libraries' and the app's
// resources with Debian's aapt2 keeping the ids of the checked-in R.java, writes and compiles one R
// class per library package, and writes the manifest and config that Robolectric reads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Runs as a one-shot script. The order in main matters: link needs each Aar's resZip from unpack,
 * writeLibraryRs needs link's id table and each AAR's R.txt, and the config points at the
 * resources.ap_ that link writes.
 */
public class AndroidBuild {
    /**
     * Package that the id lines aapt2 emits are filtered on, that is inserted into the link
     * manifest when it has none, and that replaces ${applicationId} in the merged manifest.
     */
    static final String APP = "com.drasatix.novaplusapp";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Set once at the start of main and read by every other method, so no method may run before
     * main assigns them; work (target/android) holds every intermediate file.
     */
    static Path base, target, work;

    public static void main(String[] args) throws Exception {
        base = Path.of(args[0]);
        target = Path.of(args[1]);
        work = target.resolve("android");
        // Empty marker whose modification time is compared with every input's.
        Path stamp = work.resolve("stamp");
        List<Path> inputs = new ArrayList<>(List.of(base.resolve("pom.xml"), base.resolve("src/main/AndroidManifest.xml"),
                base.resolve("src/build/AndroidBuild.java")));
        // Files.walk yields the res directory and its subdirectories as well as files, so a
        // directory whose modification time changed also counts as an input.
        try (Stream<Path> s = Files.walk(base.resolve("src/main/res"))) { s.forEach(inputs::add); }
        // Skips only when a stamp exists and androidx/core/R.class, one of the classes
        // writeLibraryRs compiles, is still in target/classes, so cleaning classes forces a full
        // run even if the stamp survives.
        if (Files.exists(stamp) && Files.exists(target.resolve("classes/androidx/core/R.class"))) {
            long done = Files.getLastModifiedTime(stamp).toMillis();
            boolean fresh = true;
            // Strict less-than, so an input touched in the same millisecond as the stamp counts as
            // changed; one newer input is enough to rebuild.
            for (Path p : inputs) fresh &= Files.getLastModifiedTime(p).toMillis() < done;
            if (fresh) return;
        }
        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        List<Path> testAars = readList(target.resolve("aars-test.txt"));
        // An AAR on both lists is unpacked only once, into classes, which main code and tests both
        // see.
        testAars.removeAll(mainAars);
        Files.createDirectories(work);

        List<Aar> aars = new ArrayList<>();
        // Main AARs come first, so their compiled resources reach aapt2 link before the test ones.
        for (Path p : mainAars) aars.add(unpack(p, target.resolve("classes")));
        for (Path p : testAars) aars.add(unpack(p, target.resolve("test-classes")));

        Map<String, String> ids = link(aars);
        writeLibraryRs(aars, ids);
        writeRobolectricConfig(aars);
        // Written last, so an exception in any step above leaves the stamp unchanged.
        Files.writeString(stamp, "");
    }

    /**
     * Paths are split on File.pathSeparator after trimming, so a trailing newline adds no empty
     * path and a blank file gives an empty list.
     */
    static List<Path> readList(Path file) throws IOException {
        String text = Files.readString(file).trim();
        List<Path> list = new ArrayList<>();
        if (!text.isEmpty()) for (String s : text.split(File.pathSeparator)) list.add(Path.of(s));
        return list;
    }

    /** One unpacked AAR: its package, R.txt lines, compiled resources and manifest. */
    static class Aar {
        /**
         * pkg is the manifest's package attribute and rTxt the text of R.txt; each stays null when
         * the AAR has no such entry.
         */
        String name, pkg, rTxt;
        /**
         * Null when the AAR has no res/ entries; link passes only non-null zips to aapt2.
         */
        Path resZip;
        Document manifest;
    }

    static Aar unpack(Path aarFile, Path classesDir) throws Exception {
        Aar aar = new Aar();
        aar.name = aarFile.getFileName().toString().replaceAll("\\.aar$", "");
        Path res = work.resolve("res").resolve(aar.name);
        // Cleared first because binary resources are copied without REPLACE_EXISTING, so a file
        // left from an earlier run would make Files.copy throw.
        deleteTree(res);
        try (ZipFile zip = new ZipFile(aarFile.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unzipClasses(in, classesDir); }
                } else if (n.startsWith("res/")) {
                    // n still starts with res/, so files land under work/res/<name>/res/, the
                    // directory compiled below.
                    Path out = res.resolve(n);
                    Files.createDirectories(out.getParent());
                    String text = null;
                    // Every XML resource takes this path. The three patterns drop an <item> named
                    // android:lStar, an <attr> reference to it, and an inline android:lStar=
                    // attribute.
                    if (n.endsWith(".xml")) {
                        // aapt2 links against API 29's framework, which lacks android:lStar.
                        text = new String(zip.getInputStream(e).readAllBytes(), "UTF-8")
                                .replaceAll("\\s*<item name=\"android:lStar\"[^<]*</item>", "")
                                .replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "")
                                .replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
                        Files.writeString(out, text);
                    } else {
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out); }
                    }
                } else if (n.equals("R.txt")) {
                    aar.rTxt = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                } else if (n.equals("AndroidManifest.xml")) {
                    // A manifest without a package attribute gives an empty pkg, which
                    // writeLibraryRs skips like null.
                    aar.manifest = parse(zip.getInputStream(e));
                    aar.pkg = aar.manifest.getDocumentElement().getAttribute("package");
                }
            }
        }
        // Without res/ entries there is no directory, so aapt2 compile never runs on an empty
        // tree.
        if (Files.isDirectory(res.resolve("res"))) {
            aar.resZip = work.resolve("compiled").resolve(aar.name + ".zip");
            Files.createDirectories(aar.resZip.getParent());
            run("aapt2", "compile", "--dir", res.resolve("res").toString(), "-o", aar.resZip.toString());
        }
        return aar;
    }

    static void unzipClasses(InputStream jar, Path dir) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            // Each jar carries its own manifest and module descriptor, and a single copy in the
            // merged directory would describe only one of them.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            // Service files from several jars are merged rather than overwritten, so every
            // provider line survives. Text already contained in the file is not appended again, so
            // a rerun adds no duplicates.
            if (n.startsWith("META-INF/services/") && Files.exists(out)) {
                String have = Files.readString(out), add = new String(in.readAllBytes(), "UTF-8");
                if (!have.contains(add.trim())) Files.writeString(out, have + "\n" + add);
            } else {
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Links every library's resources and the app's (last, so it wins) into resources.ap_. Pass 1
     * finds the real names of R.java's fields, pass 2 pins them to R.java's ids. Returns the linked
     * table as "type/name" -> id.
     */
    static Map<String, String> link(List<Aar> aars) throws Exception {
        Path appZip = work.resolve("compiled/app.zip");
        // App resources are recompiled on every run into the same compiled folder the AAR zips
        // use.
        run("aapt2", "compile", "--dir", base.resolve("src/main/res").toString(), "-o", appZip.toString());
        // Only the copy given to aapt2 loses dataExtractionRules; the checked-in manifest is not
        // changed.
        String manifest = Files.readString(base.resolve("src/main/AndroidManifest.xml"))
                .replaceAll("\\s+android:dataExtractionRules=\"[^\"]*\"", "");
        // aapt2 needs a package to name the app's resources; the emitted ids then carry the APP
        // prefix that the pass 1 pattern matches.
        if (!manifest.contains("package=")) manifest = manifest.replaceFirst("<manifest", "<manifest package=\"" + APP + "\"");
        Path linkManifest = work.resolve("link-manifest.xml");
        Files.writeString(linkManifest, manifest);

        // With --auto-add-overlay, later -R inputs override earlier ones and may add new
        // resources, so the app zip goes last.
        List<String> cmd = new ArrayList<>(List.of("aapt2", "link", "-I", FRAMEWORK, "--manifest", linkManifest.toString(),
                "--auto-add-overlay", "--min-sdk-version", "24", "--target-sdk-version", "34"));
        for (Aar a : aars) if (a.resZip != null) { cmd.add("-R"); cmd.add(a.resZip.toString()); }
        cmd.add("-R");
        cmd.add(appZip.toString());

        Path emitted = work.resolve("ids.txt");
        List<String> pass1 = new ArrayList<>(cmd);
        // Pass 1 is run only for --emit-ids; its APK is not used.
        pass1.addAll(List.of("-o", work.resolve("pass1.ap_").toString(), "--emit-ids", emitted.toString()));
        run(pass1.toArray(new String[0]));
        Map<String, String> realNames = new HashMap<>();
        for (String line : Files.readAllLines(emitted)) {
            // Keeps only lines of the app's package. The key is sanitized to match R.java field
            // names, while the value keeps the real name that --stable-ids needs; for example,
            // style/Theme.Nova is stored under style/Theme_Nova.
            Matcher m = Pattern.compile(Pattern.quote(APP) + ":(\\w+)/(\\S+) = ").matcher(line);
            if (m.find()) realNames.put(m.group(1) + "/" + sanitize(m.group(2)), m.group(1) + "/" + m.group(2));
        }
        // LinkedHashMap keeps R.java's declaration order, so stable-ids.txt follows it.
        Map<String, String> pinned = appRJava();
        StringBuilder stable = new StringBuilder();
        for (Map.Entry<String, String> e : pinned.entrySet()) {
            String real = realNames.get(e.getKey());
            // A field of R.java whose resource is gone from the linked set stops the build instead
            // of yielding a stale id.
            if (real == null) throw new IllegalStateException("R.java names a missing resource: " + e.getKey());
            stable.append(APP).append(':').append(real).append(" = ").append(e.getValue()).append('\n');
        }
        Path stableIds = work.resolve("stable-ids.txt");
        Files.writeString(stableIds, stable);
        List<String> pass2 = new ArrayList<>(cmd);
        pass2.addAll(List.of("-o", work.resolve("resources.ap_").toString(), "--stable-ids", stableIds.toString(),
                "--output-text-symbols", work.resolve("R.txt").toString()));
        run(pass2.toArray(new String[0]));

        Map<String, String> ids = new HashMap<>();
        // R.txt lines have the form "int type name id". Styleable index fields and int[] lines are
        // left out here; writeLibraryRs rebuilds them from each AAR's own R.txt.
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = line.split(" ");
            if (f[0].equals("int") && !f[1].equals("styleable")) ids.put(f[1] + "/" + f[2], f[3]);
        }
        // Compared ignoring case so hex digit case does not matter; an id absent from R.txt
        // compares against null and fails.
        for (Map.Entry<String, String> e : pinned.entrySet())
            if (!e.getValue().equalsIgnoreCase(ids.get(e.getKey())))
                throw new IllegalStateException("aapt2 did not keep " + e.getKey() + " at " + e.getValue());
        return ids;
    }

    /** The checked-in R.java's fields as "type/name" -> id. */
    static Map<String, String> appRJava() throws IOException {
        String src = Files.readString(base.resolve("src/main/java/com/drasatix/novaplusapp/R.java"));
        Map<String, String> ids = new LinkedHashMap<>();
        String type = null;
        // Each "static final class X" line sets the current type, and each later hex int field is
        // keyed under it: "class string" then "static int app_name = 0x7f010000;" gives
        // string/app_name. int[] fields never match, because a '[' follows "int".
        for (String line : src.split("\n")) {
            Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
            Matcher f = Pattern.compile("static int (\\w+) = (0x[0-9a-fA-F]+);").matcher(line);
            if (c.find()) type = c.group(1);
            else if (f.find()) ids.put(type + "/" + f.group(1), f.group(2));
        }
        return ids;
    }

    /**
     * Turns Theme.Nova.Dark into Theme_Nova_Dark and ic-launcher into ic_launcher.
     */
    static String sanitize(String name) {
        return name.replace('.', '_').replace('-', '_');
    }

    /**
     * One R class per library package, with the ids of the linked table. Styleable arrays are sorted
     * by id again and their index fields renumbered; framework attributes keep the AAR's id.
     */
    static void writeLibraryRs(List<Aar> aars, Map<String, String> ids) throws Exception {
        // TreeMaps order packages, types and fields by name, so the generated source does not
        // depend on input order. AARs that share a package fill one map and one R class.
        Map<String, TreeMap<String, TreeMap<String, String>>> byPackage = new TreeMap<>();
        for (Aar aar : aars) {
            // The app's own package is skipped because its R is the checked-in R.java.
            if (aar.rTxt == null || aar.pkg == null || aar.pkg.isEmpty() || aar.pkg.equals(APP)) continue;
            TreeMap<String, TreeMap<String, String>> types = byPackage.computeIfAbsent(aar.pkg, k -> new TreeMap<>());
            Map<String, List<String>> arrays = new LinkedHashMap<>();
            List<String[]> indexFields = new ArrayList<>();
            for (String line : aar.rTxt.split("\n")) {
                // The split is limited to four parts so an array body keeps its spaces: "int[]
                // styleable Foo { 0x7f01, 0x7f02 }" gives f[3] = "{ 0x7f01, 0x7f02 }".
                String[] f = line.trim().split(" ", 4);
                if (f.length < 4) continue;
                if (f[0].equals("int[]")) {
                    String body = f[3].replaceAll("[{}\\s]", "");
                    arrays.put(f[2], body.isEmpty() ? List.of() : List.of(body.split(",")));
                } else if (f[1].equals("styleable")) {
                    indexFields.add(new String[] {f[2], f[3]});
                } else {
                    // Takes the linked id; a resource absent from the final link gets 0.
                    types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], ids.getOrDefault(f[1] + "/" + f[2], "0"));
                }
            }
            // Created even when the AAR has no arrays, so every package gets a styleable class,
            // possibly empty.
            TreeMap<String, String> styleable = types.computeIfAbsent("styleable", k -> new TreeMap<>());
            for (Map.Entry<String, List<String>> array : arrays.entrySet()) {
                String name = array.getKey();
                List<String> old = array.getValue();
                long[] newIds = new long[old.size()];
                String[] fieldOf = new String[old.size()];
                for (String[] field : indexFields) {
                    if (!field[0].startsWith(name + "_")) continue;
                    int index = Integer.parseInt(field[1]);
                    String attr = field[0].substring(name.length() + 1);
                    // Fields whose index does not fit this array are ignored; when two fields
                    // claim one slot, the longer field name is kept.
                    if (index >= old.size() || fieldOf[index] != null && fieldOf[index].length() > field[0].length()) continue;
                    fieldOf[index] = field[0];
                    // Foo_android_textColor keeps the framework id already in the AAR's array,
                    // while Foo_bar takes the linked attr/bar id, or 0 if there is none.
                    newIds[index] = attr.startsWith("android_") ? Long.decode(old.get(index))
                            : Long.decode(ids.getOrDefault("attr/" + attr, "0"));
                }
                // Slots are sorted by their new id, and each index field gets its slot's new
                // position. Old slots with new ids [0x7f020005, 0x7f020001] give {0x7f020001,
                // 0x7f020005}, so slot 1's field becomes 0 and slot 0's becomes 1. Slots with no
                // field keep id 0 and sort first.
                Integer[] order = new Integer[old.size()];
                for (int i = 0; i < order.length; i++) order[i] = i;
                Arrays.sort(order, Comparator.comparingLong(i -> newIds[i]));
                StringBuilder values = new StringBuilder("{ ");
                for (int pos = 0; pos < order.length; pos++) {
                    // %08x on a long prints the 32-bit value as eight hex digits, which Java
                    // accepts as an int literal.
                    values.append(pos == 0 ? "" : ", ").append(String.format("0x%08x", newIds[order[pos]]));
                    if (fieldOf[order[pos]] != null) styleable.put(fieldOf[order[pos]], Integer.toString(pos));
                }
                // A value starting with '{' is what later marks this field as int[] when the
                // source is written.
                styleable.put(name, values.append(" }").toString());
            }
        }
        Path srcDir = work.resolve("r-src");
        // Cleared so a package that no longer occurs is not compiled again.
        deleteTree(srcDir);
        List<File> sources = new ArrayList<>();
        for (Map.Entry<String, TreeMap<String, TreeMap<String, String>>> pkg : byPackage.entrySet()) {
            StringBuilder java = new StringBuilder("package " + pkg.getKey() + ";\npublic final class R {\n");
            for (Map.Entry<String, TreeMap<String, String>> type : pkg.getValue().entrySet()) {
                java.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (Map.Entry<String, String> field : type.getValue().entrySet()) {
                    boolean array = field.getValue().startsWith("{");
                    java.append("    public static int").append(array ? "[] " : " ").append(field.getKey())
                            .append(" = ").append(field.getValue()).append(";\n");
                }
                java.append("  }\n");
            }
            Path file = srcDir.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n"));
            sources.add(file.toFile());
        }
        // Compiles into target/classes next to the unpacked library classes; no class path is
        // needed because the R classes refer to nothing else.
        List<String> javac = new ArrayList<>(List.of("-nowarn", "-d", target.resolve("classes").toString()));
        for (File f : sources) javac.add(f.getPath());
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0)
            throw new IllegalStateException("javac failed on the library R classes");
    }

    /**
     * The manifest Robolectric reads: the app's, with the libraries' activities, services,
     * receivers and permissions merged in (providers left out, so WorkManager takes the app's
     * Configuration.Provider), and test_config.properties pointing at it and at resources.ap_.
     */
    static void writeRobolectricConfig(List<Aar> aars) throws Exception {
        Document app = parse(Files.newInputStream(base.resolve("src/main/AndroidManifest.xml")));
        Element root = app.getDocumentElement();
        // Set explicitly so the app's own relative component names resolve against APP.
        root.setAttribute("package", APP);
        // Library permissions are inserted before this element and library components are appended
        // inside it.
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Set<String> permissions = new HashSet<>();
        NodeList own = root.getElementsByTagName("uses-permission");
        // Seeded with the app's permissions; add returns false for a name already present, so no
        // permission appears twice.
        for (int i = 0; i < own.getLength(); i++) permissions.add(((Element) own.item(i)).getAttributeNS(ANDROID_NS, "name"));
        for (Aar aar : aars) {
            if (aar.manifest == null) continue;
            NodeList perms = aar.manifest.getElementsByTagName("uses-permission");
            for (int i = 0; i < perms.getLength(); i++) {
                Element p = (Element) perms.item(i);
                if (permissions.add(p.getAttributeNS(ANDROID_NS, "name"))) root.insertBefore(app.importNode(p, true), application);
            }
            NodeList libApps = aar.manifest.getElementsByTagName("application");
            if (libApps.getLength() == 0) continue;
            for (Node n = libApps.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                // Only direct activity, service and receiver children are copied; every other
                // element of a library's application is dropped.
                if (!(n instanceof Element) || !List.of("activity", "service", "receiver").contains(n.getNodeName())) continue;
                Element component = (Element) app.importNode(n, true);
                String name = component.getAttributeNS(ANDROID_NS, "name");
                // A relative name like .Foo is made absolute with the library's package, since it
                // would otherwise resolve against APP. Names without a leading dot are copied
                // unchanged.
                if (name.startsWith(".")) component.setAttributeNS(ANDROID_NS, "android:name", aar.pkg + name);
                application.appendChild(component);
            }
        }
        // Added only when missing, with the same SDK levels that link passes to aapt2.
        if (root.getElementsByTagName("uses-sdk").getLength() == 0) {
            Element sdk = app.createElement("uses-sdk");
            sdk.setAttributeNS(ANDROID_NS, "android:minSdkVersion", "24");
            sdk.setAttributeNS(ANDROID_NS, "android:targetSdkVersion", "34");
            root.insertBefore(sdk, root.getFirstChild());
        }
        Path merged = work.resolve("AndroidManifest.xml");
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(app), new StreamResult(out));
        // ${applicationId} placeholders from library manifests are resolved here, by text
        // replacement after serializing.
        Files.writeString(merged, out.toString().replace("${applicationId}", APP));

        // Robolectric reads com/android/tools/test_config.properties from the test class path.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", merged.toString());
        p.setProperty("android_resource_apk", work.resolve("resources.ap_").toString());
        p.setProperty("android_custom_package", APP);
        // Properties.store escapes backslashes and colons, so Windows paths read back intact.
        try (Writer w = Files.newBufferedWriter(config)) { p.store(w, null); }
    }

    static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Needed so getAttributeNS with ANDROID_NS finds android:name.
        f.setNamespaceAware(true);
        try (in) { return f.newDocumentBuilder().parse(in); }
    }

    static void run(String... cmd) throws Exception {
        // stderr is merged and all output is read before waitFor, so the tool cannot stall on a
        // full pipe; a nonzero exit puts the command and its output in the exception.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + "\n" + out);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts children before their parent, so each directory is empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
