/*
 * Prepares Android library archives and app resources so the older aapt v1 packager can link them,
 * and produces the generated sources a plain build needs. main reads a command and --key value
 * pairs, then hands the option map to one command method. unpack writes index.txt and a merged
 * classes directory; link reads that index, stages and fixes the app's res, runs aapt with an
 * optional fwextra APK, and turns aapt's R.txt into R.java files and a Robolectric properties
 * file. unpack and fwextra skip their work when a .stamp file matches their inputs and toolStamp.
 * unshade uses relocateClass to move a package prefix inside a jar's class and service files.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper for compiling an Android app with Maven + Debian's aapt (v1), without Gradle/SDK.
 * Run with the JDK's single-file source launcher:  java tools/AarPrep.java <command> --opt value ...
 *
 *  unpack  : unzip AARs (ordered, from a build-classpath file), merge classes.jar + libs/*.jar into a
 *            classes dir, make res/ digestible by aapt v1, write index.txt (name, package, res dir, R.txt)
 *  fwextra : build a supplementary "android" resource package holding the public framework symbols of
 *            the android-all jar (API 35) that the API-29 framework-res.apk lacks (e.g. attr/lStar,
 *            color/system_*), so AARs compiled against newer SDKs link with aapt v1
 *  unshade : copy a Kotlin compiler plugin built for kotlin-compiler-embeddable (com.intellij relocated to
 *            org.jetbrains.kotlin.com.intellij) so that it loads into kotlin-maven-plugin's plain kotlin-compiler
 *  stage   : copy the source roots into one tree, leaving out the files named in an exclusion list
 *  link    : run aapt to link app + AAR resources into a resource APK, generate R.java for the app and
 *            every AAR package (from R.txt symbol lists), write Robolectric's test_config.properties
 */
public class AarPrep {
    /**
     * Used only as the xmlns:android value in the manifest fwextra generates.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        // With no command the process exits with status 2 before any option parsing.
        if (args.length == 0) { System.err.println("usage: AarPrep unpack|fwextra|unshade|link --opt value..."); System.exit(2); }
        Map<String, String> o = new LinkedHashMap<>();
        // Options come in pairs after the command: each key loses its leading "--" and maps to the
        // next argument, so "link --apk out.apk" gives {apk=out.apk}; a repeated key keeps its
        // last value.
        for (int i = 1; i < args.length; i += 2) o.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        switch (args[0]) {
            case "unpack": unpack(o); break;
            case "fwextra": fwextra(o); break;
            case "link": link(o); break;
            case "unshade": unshade(o); break;
            case "stage": stage(o); break;
            // An unknown command throws, with the command word as the message.
            default: throw new IllegalArgumentException(args[0]);
        }
    }

    /**
     * Returns a required option, or throws naming the flag as the user would type it.
     */
    static String req(Map<String, String> o, String k) {
        String v = o.get(k);
        if (v == null) throw new IllegalArgumentException("missing --" + k);
        return v;
    }

    // ------------------------------------------------------------------------------------------ unpack
    static void unpack(Map<String, String> o) throws Exception {
        // Trimming keeps a trailing newline out of the last classpath entry, which would otherwise
        // stop it from ending in ".aar".
        String cp = Files.readString(Path.of(req(o, "classpath-file"))).trim();
        Path out = Path.of(req(o, "out")).toAbsolutePath();
        Path classes = Path.of(req(o, "classes")).toAbsolutePath();
        List<Path> aars = new ArrayList<>();
        // Only .aar entries are kept, in classpath order; that order becomes the order of
        // index.txt and so of the -S arguments link passes to aapt.
        for (String e : cp.split(File.pathSeparator)) if (e.endsWith(".aar")) aars.add(Path.of(e));
        // Any change to the classpath text or to toolStamp gives a different stamp and forces a
        // full re-unpack.
        String stamp = cp + "\n" + toolStamp();
        Path stampFile = out.resolve(".stamp");
        // The skip also needs the classes directory to exist, so deleting it forces a rebuild even
        // when the stamp matches.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.isDirectory(classes)) {
            log("AARs up to date (" + aars.size() + ")");
            return;
        }
        // Both outputs are wiped so files from AARs no longer on the classpath cannot linger.
        deleteTree(out);
        deleteTree(classes); // only AAR classes live here (the android-libs module has no sources)
        Files.createDirectories(out);
        Files.createDirectories(classes);
        // Macros from every AAR go into one shared map before any fixRes call, so a reference in
        // one AAR can resolve to a macro defined in another; for a duplicate name the AAR later in
        // classpath order wins.
        Map<String, String> macros = new HashMap<>();
        List<String[]> index = new ArrayList<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = out.resolve(name);
            unzip(aar, dir);
            Path manifest = dir.resolve("AndroidManifest.xml");
            String pkg = Files.exists(manifest) ? manifestPackage(manifest) : null;
            Path jar = dir.resolve("classes.jar");
            // All jars extract into one shared tree with REPLACE_EXISTING, so a class present in
            // several jars ends up as the copy from the last jar processed.
            if (Files.exists(jar)) extractJar(jar, classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                // The libs jars are sorted so their overwrite order does not depend on directory
                // listing order.
                for (Path l : s.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList())) extractJar(l, classes);
            }
            Path res = dir.resolve("res");
            // A res directory counts only if some regular file exists somewhere below it; an empty
            // tree is recorded as "-".
            boolean hasRes = Files.isDirectory(res) && hasFiles(res);
            if (hasRes) collectMacros(res, macros);
            Path rtxt = dir.resolve("R.txt");
            // An empty R.txt is treated the same as a missing one.
            boolean hasR = Files.exists(rtxt) && Files.size(rtxt) > 0;
            // An AAR without a manifest package still contributes classes and macros, but gets no
            // index row, so its res is neither fixed nor linked and no R class is written for it.
            if (pkg == null) continue;
            // Row columns are name, package, res path and R.txt path; "-" marks an absent res or
            // R.txt, and link tests columns 2 and 3 for it.
            index.add(new String[]{name, pkg, hasRes ? res.toString() : "-", hasR ? rtxt.toString() : "-"});
        }
        int fixed = 0;
        // fixRes runs only after the loop above, because macro inlining needs the macros of every
        // AAR.
        for (String[] e : index) if (!e[2].equals("-")) fixed += fixRes(Path.of(e[2]), macros);
        StringBuilder sb = new StringBuilder();
        for (String[] e : index) sb.append(String.join("\t", e)).append('\n');
        Files.writeString(out.resolve("index.txt"), sb.toString());
        // The stamp is written last, so a run that fails part way leaves no matching stamp and the
        // next run starts over.
        Files.writeString(stampFile, stamp);
        log("unpacked " + aars.size() + " AARs, " + index.size() + " packages, " + macros.size() + " macros inlined, " + fixed + " res files rewritten");
    }

    /**
     * Part of both the unpack and fwextra stamps, so changing it invalidates both caches.
     */
    static String toolStamp() {
        return "AarPrep-v7"; // bump when the rewriting rules change
    }

    static boolean hasFiles(Path dir) throws IOException {
        // True as soon as one regular file is found at any depth.
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    /**
     * Each entry path is normalized under dest; an entry such as "../x" that would land outside
     * dest throws before anything is written for it.
     */
    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                Path p = dest.resolve(ze.getName()).normalize();
                if (!p.startsWith(dest)) throw new IOException("bad zip entry " + ze.getName());
                if (ze.isDirectory()) { Files.createDirectories(p); continue; }
                // Parent directories are created per file because a zip need not contain explicit
                // directory entries.
                Files.createDirectories(p.getParent());
                Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Works like unzip but leaves out directories, the jar manifest, module-info.class and
     * signature files directly under META-INF, so the merged tree carries no per-jar manifest,
     * module descriptor or signature.
     */
    static void extractJar(Path jar, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                String n = ze.getName();
                if (ze.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                Path p = dest.resolve(n).normalize();
                if (!p.startsWith(dest)) throw new IOException("bad jar entry " + n);
                Files.createDirectories(p.getParent());
                Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Parses with the default DOM parser; getAttribute yields an empty string when the package
     * attribute is absent, which is turned into null.
     */
    static String manifestPackage(Path manifest) throws Exception {
        var dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        var doc = dbf.newDocumentBuilder().parse(manifest.toFile());
        String p = doc.getDocumentElement().getAttribute("package");
        return p.isEmpty() ? null : p;
    }

    /**
     * Matches a macro element whose only attribute is name; DOTALL lets the body span lines and
     * the lazy body stops at the first closing tag.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@(?:[A-Za-z0-9_.]+:)?macro/([A-Za-z0-9_.]+)");

    /**
     * Bodies are stored trimmed; a later file defining the same name overwrites the earlier value.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : valuesFiles(res)) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    /**
     * Scans only top-level directories whose names start with "values", qualified ones included,
     * and only files directly in them; sorting makes the collection order stable between runs.
     */
    static List<Path> valuesFiles(Path res) throws IOException {
        List<Path> l = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) {
            for (Path d : ds) if (Files.isDirectory(d) && d.getFileName().toString().startsWith("values"))
                try (Stream<Path> s = Files.list(d)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(l::add); }
        }
        Collections.sort(l);
        return l;
    }

    static String expandMacro(String name, Map<String, String> macros, int depth) {
        String v = macros.get(name);
        if (v == null) return null; // unknown here: leave the reference for aapt to report
        // A cycle such as a -> b -> a passes depth 20 and throws instead of recursing forever.
        if (depth > 20) throw new IllegalStateException("macro recursion " + name);
        Matcher m = MACRO_REF.matcher(v);
        // matches() needs the whole body to be a reference; a body with a reference inside other
        // text is returned as written.
        if (m.matches()) { String r = expandMacro(m.group(1), macros, depth + 1); return r != null ? r : v; }
        return v;
    }

    /**
     * Matches <id .../> or an <id> with only whitespace before </id>, capturing the attributes so
     * the replacement keeps them.
     */
    static final Pattern ID_TAG = Pattern.compile("<id(\\s[^>]*?)(/>|>\\s*</id>)");
    /**
     * Matches a dimen whose sole attribute is name and whose body is a number followed by % or %p:
     * <dimen name="w">30%</dimen> becomes <item name="w" type="dimen">30%</item>.
     */
    static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen(\\s+name=\"[^\"]+\")\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
    /**
     * Lazy matching keeps each declare-styleable separate, capturing opening tag, body and closing
     * tag.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * One attr element with its leading whitespace, either self-closing or up to the first
     * </attr>; group 1 is the attribute text and group 2 the ending.
     */
    static final Pattern ATTR = Pattern.compile("\\s*<attr\\b([^>]*?)(/>|>.*?</attr>)", Pattern.DOTALL);
    static final Pattern NAME = Pattern.compile("name=\"([^\"]+)\"");

    /** Rewrites what aapt v1 cannot read; returns number of files changed. */
    static int fixRes(Path res, Map<String, String> macros) throws IOException {
        int changed = 0;
        List<Path> files;
        // Every XML file at any depth under res is visited, sorted for a stable processing order.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList()); }
        for (Path f : files) {
            String src = Files.readString(f, StandardCharsets.UTF_8);
            String s = src;
            // A file counts as values XML by its parent directory name; steps 1 to 3 apply only
            // there, while macro inlining below applies to every XML file.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // 1. <macro> (aapt2-only, material >= 1.9): drop definitions, references are inlined below
                s = MACRO.matcher(s).replaceAll("");
                // 2. <id name="x"/> shorthand (aapt2-only): <item type="id" name="x"/>
                s = ID_TAG.matcher(s).replaceAll("<item type=\"id\"$1/>");
                // 3a. <dimen>30%</dimen> (aapt2 accepts fractions in <dimen>): <item type="dimen">
                s = DIMEN_FRACTION.matcher(s).replaceAll("<item$1 type=\"dimen\">$2</item>");
                // 3. the same attr twice in one declare-styleable (constraintlayout 2.x): keep the first
                s = dedupeStyleables(s);
            }
            // 4. inline @macro/name references
            if (s.contains("macro/")) {
                // Each reference is replaced by its expansion; quoteReplacement keeps any $ or \
                // in a macro body literal, and an unknown macro keeps its original reference text.
                Matcher m = MACRO_REF.matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String v = expandMacro(m.group(1), macros, 0);
                    m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
                }
                m.appendTail(sb);
                s = sb.toString();
            }
            // Only files whose text changed are written back and counted.
            if (!s.equals(src)) { Files.writeString(f, s, StandardCharsets.UTF_8); changed++; }
        }
        // The generated id file goes into this res dir's values folder and counts as one more
        // changed file when written.
        if (writeIdDecls(List.of(res), res.resolve("values").resolve("zz_aarprep_ids.xml"))) changed++;
        return changed;
    }

    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    /**
     * Two alternatives cover both attribute orders; only one group is set per match, hence the
     * null check when names are collected.
     */
    static final Pattern ID_ITEM = Pattern.compile("<item\\s+type=\"id\"\\s+name=\"([^\"]+)\"|<item\\s+name=\"([^\"]+)\"\\s+type=\"id\"");

    /**
     * aapt v1 rejects @id/x used before the @+id/x that creates it (aapt2 accepts forward references):
     * declare every @+id found in non-values XML as an id resource.
     */
    static boolean writeIdDecls(List<Path> resDirs, Path out) throws IOException {
        // ids is sorted so the generated file has a stable order.
        Set<String> ids = new TreeSet<>(), declared = new HashSet<>();
        for (Path res : resDirs) {
            List<Path> files;
            try (Stream<Path> st = Files.walk(res)) { files = st.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
            for (Path f : files) {
                String s = Files.readString(f, StandardCharsets.UTF_8);
                boolean values = f.getParent().getFileName().toString().startsWith("values");
                // values files contribute declared id items; all other XML contributes names
                // created with @+id, and an @+id inside a values file is not collected.
                Matcher m = (values ? ID_ITEM : PLUS_ID).matcher(s);
                while (m.find()) (values ? declared : ids).add(m.group(1) != null ? m.group(1) : m.group(2));
            }
        }
        // Ids already declared as items are dropped: a layout using @+id/title next to <item
        // type="id" name="title"/> adds nothing for title.
        ids.removeAll(declared);
        // When every id is already declared, no file is written and false is returned.
        if (ids.isEmpty()) return false;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Names come from PLUS_ID's character class, letters, digits, underscore and dot, so they
        // need no XML escaping.
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        sb.append("</resources>\n");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
        return true;
    }

    /**
     * Inside each declare-styleable, keeps the first attr of each name and removes later ones;
     * text between attrs is kept by appendReplacement, while a removed attr takes its leading
     * whitespace with it.
     */
    static String dedupeStyleables(String s) {
        Matcher m = STYLEABLE.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String body = m.group(2);
            // seen is per styleable, so the same attr in two different styleables stays in both.
            Set<String> seen = new HashSet<>();
            Matcher a = ATTR.matcher(body);
            StringBuilder nb = new StringBuilder();
            while (a.find()) {
                Matcher n = NAME.matcher(a.group(1));
                // An attr without a name attribute is never treated as a duplicate and is kept
                // unchanged.
                String name = n.find() ? n.group(1) : null;
                String attr = a.group();
                // add returns false for a name already seen in this styleable, which marks a
                // duplicate.
                if (name != null && !seen.add(name)) attr = "";
                // a format on a framework attr is a redefinition for aapt v1 ("already been defined")
                else if (name != null && name.startsWith("android:") && a.group(2).equals("/>"))
                    attr = attr.replaceAll("\\sformat=\"[^\"]*\"", "");
                // The branch above strips only self-closing framework attrs, so <attr
                // name="android:text" format="string"/> becomes <attr name="android:text"/> while
                // one with a body is kept.
                a.appendReplacement(nb, Matcher.quoteReplacement(attr));
            }
            a.appendTail(nb);
            // The styleable is rebuilt from its original tags around the rewritten body.
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + nb + m.group(3)));
        }
        m.appendTail(out);
        return out.toString();
    }

    // ----------------------------------------------------------------------------------------- fwextra
    static final String[] EXTRA_TYPES = {"attr", "id", "string", "dimen", "color", "integer", "bool", "drawable"};

    static void fwextra(Map<String, String> o) throws Exception {
        Path androidAll = Path.of(req(o, "android-all"));
        Path fw = Path.of(req(o, "framework-res"));
        String aapt = o.getOrDefault("aapt", "aapt");
        Path out = Path.of(req(o, "out")).toAbsolutePath();
        Path apk = out.resolve("framework-extra.apk");
        // Fails early with an install hint when framework-res is not a regular file.
        if (!Files.isRegularFile(fw)) throw new IllegalStateException(fw + " missing: apt-get install android-framework-res aapt");
        // The stamp holds both input paths, the framework-res size and toolStamp; the skip below
        // also needs the APK to exist.
        String stamp = androidAll + "|" + fw + "|" + Files.size(fw) + "|" + toolStamp();
        Path stampFile = out.resolve(".stamp");
        if (Files.exists(apk) && Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) { log("framework-extra.apk up to date"); return; }
        // names and ids already present in the API-29 framework-res.apk
        Set<String> known = new HashSet<>();
        Set<Integer> knownIds = new HashSet<>();
        Map<String, Integer> typeIds = new HashMap<>();
        // Parses aapt dump lines of the form "spec resource 0x... android:type/name:", capturing
        // the hex id, type and name.
        Pattern spec = Pattern.compile("spec resource 0x([0-9a-f]{8}) android:([^/]+)/([^:]+):");
        for (String line : run(List.of(aapt, "dump", "resources", fw.toString()), null, true).split("\n")) {
            Matcher m = spec.matcher(line);
            if (m.find()) {
                // Parsing through Long lets any eight-digit hex id parse before it is narrowed to
                // int.
                int id = (int) Long.parseLong(m.group(1), 16);
                known.add(m.group(2) + "/" + m.group(3));
                knownIds.add(id);
                // The type byte is the third byte of a 0xPPTTEEEE id, so 0x01050003 gives (id >>
                // 16) & 0xff = 0x05; the first id seen for a type fixes its byte.
                typeIds.putIfAbsent(m.group(2), (id >> 16) & 0xff);
            }
        }
        // No parsed line means the dump output could not be read as expected.
        if (known.isEmpty()) throw new IllegalStateException("could not read " + fw);
        StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int count = 0;
        // The jar gets its own loader with the platform loader as parent, so its android classes
        // load without the build classpath.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, ClassLoader.getPlatformClassLoader())) {
            for (String type : EXTRA_TYPES) {
                Class<?> c;
                // A type whose R class is absent from the jar is skipped.
                try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
                List<java.lang.reflect.Field> fields = new ArrayList<>(Arrays.asList(c.getFields()));
                // Sorting by name makes the output stable, since getFields order is not
                // guaranteed.
                fields.sort(Comparator.comparing(java.lang.reflect.Field::getName));
                for (var f : fields) {
                    // Only int fields become resources; fields of any other type are skipped.
                    if (f.getType() != int.class) continue;
                    int id = f.getInt(null);
                    String name = f.getName();
                    if (known.contains(type + "/" + name)) continue; // private API-29 ids may collide with newer public ones: harmless
                    // skip staged/flagged ids (e.g. 0x01b7xxxx) whose type byte differs from the public one
                    if (typeIds.containsKey(type) && ((id >> 16) & 0xff) != typeIds.get(type)) continue;
                    // The values are placeholders that give each symbol a definition of the right
                    // type; the public entries below pin each one to the id the android-all R
                    // class declares.
                    switch (type) {
                        case "attr": values.append("  <attr name=\"").append(name).append("\"/>\n"); break;
                        case "id": values.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                        case "string": values.append("  <string name=\"").append(name).append("\">").append(name).append("</string>\n"); break;
                        case "dimen": values.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                        case "color": values.append("  <color name=\"").append(name).append("\">#ff000000</color>\n"); break;
                        case "integer": values.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                        case "bool": values.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
                        case "drawable": values.append("  <drawable name=\"").append(name).append("\">#00000000</drawable>\n"); break;
                    }
                    // %n inserts the platform line separator.
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
                    count++;
                }
            }
        }
        values.append("</resources>\n");
        pub.append("</resources>\n");
        Path work = out.resolve("src");
        deleteTree(work);
        Files.createDirectories(work.resolve("res/values"));
        // Declaring package "android" makes these resources resolvable as @android:... when link
        // passes the APK with -I, e.g. attr/lStar.
        Files.writeString(work.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
        Files.writeString(work.resolve("res/values/values.xml"), values);
        Files.writeString(work.resolve("res/values/public.xml"), pub);
        // run throws on a non-zero exit, so the stamp below is written only after aapt succeeds.
        run(List.of(aapt, "package", "-f", "-x", "-M", work.resolve("AndroidManifest.xml").toString(),
                "-S", work.resolve("res").toString(), "-F", apk.toString()), null, false);
        Files.writeString(stampFile, stamp);
        log("framework-extra.apk: " + count + " public framework symbols newer than " + fw.getFileName());
    }

    // -------------------------------------------------------------------------------------------- link
    static void link(Map<String, String> o) throws Exception {
        String aapt = o.getOrDefault("aapt", "aapt");
        Path manifest = Path.of(req(o, "manifest")).toAbsolutePath();
        Path apk = Path.of(req(o, "apk")).toAbsolutePath();
        // stage the app's res dirs: same aapt-v1 fixes as for AARs, plus res/navigation -> res/xml
        Path staged = apk.getParent().resolve("res-staged");
        // The staging tree is rebuilt every run, so no file from an earlier run survives.
        deleteTree(staged);
        List<Path> appRes = new ArrayList<>();
        Set<String> navNames = new TreeSet<>();
        int n = 0;
        // Each existing res dir is staged into a numbered folder in list order; dirs that do not
        // exist are skipped, so appRes.get(0) is the first listed dir that exists.
        for (String r : req(o, "res").split(",")) {
            if (!Files.isDirectory(Path.of(r))) continue;
            Path dst = staged.resolve(String.valueOf(n++));
            stageAppRes(Path.of(r).toAbsolutePath(), dst, navNames);
            appRes.add(dst);
        }
        Map<String, String> macros = new HashMap<>();
        // App macros are collected from all staged dirs before any is fixed; AAR res was already
        // fixed by unpack.
        for (Path r : appRes) collectMacros(r, macros);
        for (Path r : appRes) fixRes(r, macros);
        // The optional string id list pins the ids of the app's own strings, written into the
        // first staged dir before aapt runs.
        if (o.containsKey("string-ids")) publicStrings(appRes.get(0), Path.of(o.get("string-ids")));
        Path assets = Path.of(req(o, "assets")).toAbsolutePath();
        Path gen = Path.of(req(o, "gen")).toAbsolutePath();
        Path testConfig = Path.of(req(o, "test-config")).toAbsolutePath();
        Path symbols = apk.getParent().resolve("aapt-symbols");
        // Minimum SDK defaults to 23 when not given.
        String minSdk = o.getOrDefault("min-sdk", "23");
        String appPkg = manifestPackage(manifest);

        List<String[]> index = new ArrayList<>();
        // Each non-blank index.txt line splits on tabs into the four columns unpack wrote.
        for (String l : Files.readAllLines(Path.of(req(o, "aar-index")))) if (!l.isBlank()) index.add(l.split("\t"));

        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "--min-sdk-version", minSdk, "-M", manifest.toString()));
        // App res dirs come first, followed by AAR res dirs in index order.
        for (Path r : appRes) { cmd.add("-S"); cmd.add(r.toString()); }
        for (String[] e : index) if (!e[2].equals("-")) { cmd.add("-S"); cmd.add(e[2]); }
        // The fwextra APK, when given, is included before framework-res.
        if (o.containsKey("fw-extra")) { cmd.add("-I"); cmd.add(Path.of(o.get("fw-extra")).toAbsolutePath().toString()); }
        cmd.add("-I"); cmd.add(Path.of(req(o, "framework-res")).toAbsolutePath().toString());
        // Assets are passed only if the directory exists, though its path is still written to the
        // test config.
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        deleteTree(symbols);
        Files.createDirectories(symbols);
        Files.createDirectories(apk.getParent());
        cmd.add("--output-text-symbols"); cmd.add(symbols.toString());
        cmd.add("-F"); cmd.add(apk.toString());
        // Extra arguments are split on whitespace and appended as separate words.
        if (o.containsKey("extra-args")) cmd.addAll(Arrays.asList(o.get("extra-args").trim().split("\\s+")));
        // -m/-J are needed for --output-text-symbols; the R.java aapt writes is replaced below
        Path aaptJ = apk.getParent().resolve("aapt-java");
        deleteTree(aaptJ);
        Files.createDirectories(aaptJ);
        cmd.add("-m"); cmd.add("-J"); cmd.add(aaptJ.toString());
        // Not quiet, so aapt's output minus NOISE lines is printed; a failure throws with the
        // command and its output.
        run(cmd, null, false);

        // R.txt of the linked table -> R.java for the app (all symbols) and each AAR package (its own R.txt symbols)
        Path rtxt = symbols.resolve("R.txt");
        // Keys are "type/name" as readRtxt builds them.
        Map<String, String[]> table = readRtxt(rtxt);
        // gen is wiped so R classes of packages no longer linked disappear.
        deleteTree(gen);
        // aapt v1 has no "navigation" type: graphs were linked as xml; R.navigation aliases those ids
        for (String nav : navNames) {
            // A graph res/navigation/main.xml was staged as xml/main, so the id under xml/main is
            // also entered as navigation/main, which yields R.navigation.main.
            String[] v = table.get("xml/" + nav);
            if (v != null) table.put("navigation/" + nav, v);
        }
        // The app's R gets every symbol in the table.
        writeR(gen, appPkg, table, null);
        // done ensures each package gets one R.java: the app first, then extra packages, then AAR
        // packages in index order, where the first owner of a package name wins.
        Set<String> done = new HashSet<>(Set.of(appPkg));
        // like aapt's --extra-packages: the same R (all symbols) under other package names that the sources import
        for (String extra : o.getOrDefault("extra-packages", "").split(",")) if (!extra.isBlank() && done.add(extra)) writeR(gen, extra, table, null);
        int missing = 0;
        for (String[] e : index) {
            if (!done.add(e[1])) continue;
            List<String> keys = new ArrayList<>();
            // Only names are taken from the AAR's own R.txt; all values come from the linked
            // table. Without an R.txt the key list is empty and the R class has no inner classes.
            if (!e[3].equals("-")) keys.addAll(readRtxt(Path.of(e[3])).keySet());
            missing += writeR(gen, e[1], table, keys);
        }
        if (missing > 0) log("WARNING: " + missing + " library R symbols not found in the linked table (emitted as 0)");

        // These keys point Robolectric at the manifest, resource APK, assets and R package just
        // produced.
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", manifest.toString());
        p.setProperty("android_resource_apk", apk.toString());
        p.setProperty("android_merged_assets", assets.toString());
        p.setProperty("android_custom_package", appPkg);
        Files.createDirectories(testConfig.getParent());
        try (Writer w = Files.newBufferedWriter(testConfig)) { p.store(w, "written by tools/AarPrep.java link"); }
        log("linked " + apk.getFileName() + " (" + table.size() + " symbols), R for " + done.size() + " packages");
    }

    static void stageAppRes(Path src, Path dst, Set<String> navNames) throws IOException {
        List<Path> files;
        // Files are sorted so staging and collision detection follow a stable order.
        try (Stream<Path> st = Files.walk(src)) { files = st.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        for (Path f : files) {
            Path rel = src.relativize(f);
            // Only files exactly two levels down, a type directory and a file, are staged;
            // anything shallower or deeper is ignored.
            if (rel.getNameCount() != 2) continue;
            String dir = rel.getName(0).toString();
            String file = rel.getName(1).toString();
            if (dir.equals("navigation") || dir.startsWith("navigation-")) {
                // The qualifier is kept, so navigation-v21 becomes xml-v21.
                dir = "xml" + dir.substring("navigation".length());
                // The name is cut at its first dot: "nav_graph.xml" records "nav_graph".
                navNames.add(file.replaceFirst("\\..*$", ""));
            }
            Path out = dst.resolve(dir).resolve(file);
            // Within one source dir, navigation/a.xml and xml/a.xml would map to the same staged
            // file, so that case throws.
            if (Files.exists(out)) throw new IllegalStateException("res/navigation and res/xml both define " + rel);
            Files.createDirectories(out.getParent());
            if (file.endsWith(".xml")) {
                String s = Files.readString(f, StandardCharsets.UTF_8);
                // References to graphs are rewritten to the xml type they now have; non-XML files
                // are copied byte for byte.
                Files.writeString(out, s.replace("@navigation/", "@xml/"), StandardCharsets.UTF_8);
            } else {
                Files.copy(f, out);
            }
        }
    }

    /** key "type/name" -> {javaType, value}; keeps file order */
    static Map<String, String[]> readRtxt(Path f) throws IOException {
        // A key appearing twice keeps its first position but the later value.
        Map<String, String[]> m = new LinkedHashMap<>();
        for (String l : Files.readAllLines(f)) {
            l = l.trim();
            if (l.isEmpty()) continue;
            // At most four parts, so a value containing spaces stays whole: "int string app_name
            // 0x7f0f0001" gives key "string/app_name" and {"int", "0x7f0f0001"}.
            String[] parts = l.split(" ", 4);
            m.put(parts[1] + "/" + parts[2], new String[]{parts[0], parts.length > 3 ? parts[3] : ""});
        }
        return m;
    }

    static int writeR(Path gen, String pkg, Map<String, String[]> table, List<String> keys) throws IOException {
        int missing = 0;
        // A TreeMap orders the inner classes alphabetically by resource type.
        Map<String, StringBuilder> byType = new TreeMap<>();
        // With keys null every table entry is emitted; otherwise only the listed keys, in their
        // order.
        Collection<String> ks = keys == null ? table.keySet() : keys;
        for (String k : ks) {
            String type = k.substring(0, k.indexOf('/')), name = k.substring(k.indexOf('/') + 1);
            String[] v = table.get(k);
            if (v == null) {
                missing++;
                // A missing key gets a placeholder: a styleable name without "_" is the array
                // itself and becomes int[] { }, any other key int 0.
                v = new String[]{type.equals("styleable") && !name.contains("_") ? "int[]" : "int", "0"};
                if (v[0].equals("int[]")) v[1] = "{ }";
            }
            // Array values are normalized by trimming inside the braces: "{ 0x1, 0x2 }" becomes
            // "{0x1, 0x2}".
            String val = v[1].startsWith("{") ? "{" + v[1].substring(1, v[1].length() - 1).trim() + "}" : v[1];
            byType.computeIfAbsent(type, t -> new StringBuilder())
                  .append("    public static final ").append(v[0]).append(' ').append(name).append(" = ").append(val).append(";\n");
        }
        StringBuilder sb = new StringBuilder("/* generated by tools/AarPrep.java from aapt's R.txt */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
        for (var e : byType.entrySet())
            sb.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey()).append("() {}\n").append(e.getValue()).append("  }\n");
        sb.append("}\n");
        // The package's dots become directories, giving gen/com/example/R.java for "com.example".
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
        return missing;
    }

    // ------------------------------------------------------------------------------------------- stage
    /** --roots dir,dir (relative to --base) --exclude list --out dir; list lines: a path under --base, # comments */
    static void stage(Map<String, String> o) throws Exception {
        Path base = Path.of(req(o, "base")).toAbsolutePath().normalize();
        Path out = Path.of(req(o, "out")).toAbsolutePath();
        Set<String> excluded = new HashSet<>();
        for (String l : Files.readAllLines(Path.of(req(o, "exclude")))) {
            // Everything from # to the end of a line is dropped, and blank lines are ignored.
            l = l.replaceFirst("#.*", "").trim();
            if (!l.isEmpty()) excluded.add(l);
        }
        deleteTree(out);
        int n = 0, skipped = 0;
        for (String root : req(o, "roots").split(",")) {
            // Roots resolve against base; a root that is not a directory is skipped.
            Path r = base.resolve(root);
            if (!Files.isDirectory(r)) continue;
            List<Path> files;
            try (Stream<Path> st = Files.walk(r)) { files = st.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : files) {
                // The exclusion key is relative to base with forward slashes, so
                // "src/main/java/a/B.java" matches on any platform.
                String rel = base.relativize(f).toString().replace(File.separatorChar, '/');
                if (excluded.contains(rel)) { skipped++; continue; }
                // The destination is relative to its root, merging all roots into one tree; the
                // same relative path from two roots throws.
                Path dst = out.resolve(r.relativize(f).toString());
                if (Files.exists(dst)) throw new IllegalStateException("two source roots hold " + r.relativize(f));
                Files.createDirectories(dst.getParent());
                Files.copy(f, dst);
                n++;
            }
        }
        log("staged " + n + " source files, " + skipped + " left out");
    }

    /** public.xml entries giving each string defined in the app's res the id that the id list names */
    static void publicStrings(Path res, Path idList) throws IOException {
        Map<String, String> ids = new LinkedHashMap<>();
        // Reads declarations like "int name = 0x..." from anywhere in the file; a later duplicate
        // name overwrites the earlier id.
        Matcher m = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)").matcher(Files.readString(idList));
        while (m.find()) ids.put(m.group(1), m.group(2));
        Set<String> defined = new TreeSet<>();
        // Only string names made of word characters are recognised.
        Pattern def = Pattern.compile("<string\\s+name=\"(\\w+)\"");
        try (Stream<Path> st = Files.walk(res)) {
            // Only files directly in the unqualified values folder are scanned; qualified folders
            // such as values-fr are ignored.
            for (Path f : st.filter(p -> p.getParent().getFileName().toString().equals("values") && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher d = def.matcher(Files.readString(f));
                while (d.find()) defined.add(d.group(1));
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // A public entry is written only for strings both defined in res and listed in the id
        // file, in name order.
        for (String name : defined) {
            String id = ids.get(name);
            if (id != null) sb.append("  <public type=\"string\" name=\"").append(name).append("\" id=\"").append(id).append("\"/>\n");
        }
        Files.writeString(res.resolve("values/zz_public_strings.xml"), sb.append("</resources>\n").toString());
    }

    // ----------------------------------------------------------------------------------------- unshade
    static void unshade(Map<String, String> o) throws Exception {
        Path in = Path.of(req(o, "in")), out = Path.of(req(o, "out"));
        // from and to are slash-separated prefixes; their dotted forms are used for text that
        // names classes with dots.
        String from = o.getOrDefault("from", "org/jetbrains/kotlin/com/intellij/"), to = o.getOrDefault("to", "com/intellij/");
        String fromDots = from.replace('/', '.'), toDots = to.replace('/', '.');
        Files.createDirectories(out.toAbsolutePath().getParent());
        int classes = 0;
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(in)));
             ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(out)))) {
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                // readAllBytes reads just the current entry's contents.
                byte[] data = zin.readAllBytes();
                String name = ze.getName();
                if (name.endsWith(".class")) { data = relocateClass(data, from, to, fromDots, toDots); classes++; }
                else if (name.startsWith("META-INF/services/")) data = new String(data, StandardCharsets.UTF_8).replace(fromDots, toDots).getBytes(StandardCharsets.UTF_8);
                // Entries under the old prefix move under the new one; other names stay the same.
                if (name.startsWith(from)) name = to + name.substring(from.length());
                // A service file is named after a class, so its dotted name gets the same
                // replacement.
                if (name.startsWith("META-INF/services/")) name = name.replace(fromDots, toDots);
                zout.putNextEntry(new ZipEntry(name));
                zout.write(data);
                zout.closeEntry();
            }
        }
        log("unshaded " + in.getFileName() + " -> " + out.getFileName() + " (" + classes + " classes, " + from + " -> " + to + ")");
    }

    /** Rewrites CONSTANT_Utf8 entries of a class file (class names, descriptors, signatures, strings). */
    static byte[] relocateClass(byte[] b, String from, String to, String fromDots, String toDots) throws IOException {
        // Copies the class file while rebuilding only the constant pool; everything after the pool
        // is copied unchanged.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bos);
        out.writeInt(in.readInt());          // magic
        out.writeShort(in.readUnsignedShort()); // minor
        out.writeShort(in.readUnsignedShort()); // major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices start at 1, so count is one more than the entries to read.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // readUTF and writeUTF use the same length-prefixed modified UTF-8 as
                    // class-file Utf8 entries; slash form is replaced before dotted form, so with
                    // from "a/b/" and to "c/", "La/b/X;" becomes "Lc/X;".
                    String v = in.readUTF();
                    out.writeUTF(v.replace(from, to).replace(fromDots, toDots));
                    break;
                }
                // Integer and Float hold four bytes.
                case 3: case 4: out.writeInt(in.readInt()); break;
                // Long and Double take two pool slots, so i advances once more.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                // Class, String, MethodType, Module and Package hold one two-byte index.
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                // Fieldref, Methodref, InterfaceMethodref, NameAndType, Dynamic and InvokeDynamic
                // hold two two-byte indices, copied as one int.
                case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // MethodHandle holds a one-byte kind and a two-byte index.
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // An unknown tag has no known size, so parsing cannot continue safely.
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // The rest of the class addresses the pool by index, not byte offset, so it stays valid
        // when Utf8 lengths change.
        in.transferTo(out);
        out.flush();
        return bos.toByteArray();
    }

    // ------------------------------------------------------------------------------------------ helpers
    static final Pattern NOISE = Pattern.compile("^ResourceType W .*(entry count inconsistent|is beyond type entryCount|Entry identifier .* is larger than entry count).*$");

    static String run(List<String> cmd, Path dir, boolean quiet) throws Exception {
        // stderr is merged into stdout and read to the end before waitFor, so the child cannot
        // block on a full pipe.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (dir != null) pb.directory(dir.toFile());
        Process pr = pb.start();
        String outp = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = pr.waitFor();
        // Output is shown on failure, or on success when not quiet; the raw text is returned in
        // both cases.
        if (rc != 0 || !quiet) {
            String filtered = Arrays.stream(outp.split("\n")).filter(l -> !NOISE.matcher(l).matches() && !l.isBlank())
                    .collect(Collectors.joining("\n"));
            if (rc != 0) throw new IllegalStateException("command failed (" + rc + "): " + String.join(" ", cmd) + "\n" + filtered);
            if (!filtered.isEmpty()) System.err.println(filtered);
        }
        return outp;
    }

    /**
     * A missing path is a no-op.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    static void log(String s) { System.out.println("[aarprep] " + s); }
}
