/*
 * Build helper for a Maven-built Android app (no Gradle, no Android SDK).
 * Run by maven-antrun-plugin in generate-sources with the JDK's single-file source launcher:
 *   java -cp <jetifier-processor and its deps> build-tools/AndroidPrep.java key=value ...
 *
 * What it does, in order:
 *  1. explodes every AAR of the main (compile+runtime) and test class paths into work/aars/NN-name/
 *     (NN keeps Maven's class-path order, which is also the resource overlay priority);
 *  2. runs Jetifier on an AAR that still refers to the old support library (android.support.*);
 *  3. copies the app's res/ and each AAR's res/ into work/res/, rewriting the few aapt2-only
 *     constructs that Debian's aapt (v1) rejects;
 *  4. runs aapt once: R.java for the app package and for every library package whose classes use
 *     their own R (--extra-packages), plus the binary resource package work/resources.ap_;
 *  5. unzips classes.jar (and libs/*.jar) of main AARs into target/classes and of test-only AARs
 *     into target/test-classes, so javac and surefire see them;
 *  6. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
 *     (Robolectric 4.18.1 reads android_merged_manifest, android_resource_apk and
 *     android_custom_package from it; assets reach it inside resources.ap_, added with aapt -A).
 *
 * Arguments (all key=value): mainAars, testAars (files written by dependency:build-classpath),
 * manifest, res, assets, work, gen, classes, testClasses, framework, aapt, and optional rPackage and
 * jetifyJars (jars to jetify into classes).
 */

import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All state lives in static fields: main fills opt once at the start and reads it through p(), and
 * lap() advances lapStart. Everything runs in one pass, so the helpers below rely on main's order,
 * for example that the AAR directories exist before resources or classes are copied from them.
 */
public class AndroidPrep {
    /**
     * Keys are stored exactly as given on the command line; a key repeated later overwrites the
     * earlier value.
     */
    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            // Each argument must contain '='; without it indexOf gives -1 and substring throws.
            // Only the first '=' splits, so a=b=c gives key a and value b=c.
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        long t0 = System.currentTimeMillis();
        Path work = p("work");
        List<Path> mainAars = readAars(p("mainAars"));
        List<Path> testAars = readAars(p("testAars"));
        // An AAR present in both lists stays only in mainAars. It is exploded once, and its
        // classes go to the main output, which tests also see. Paths are compared exactly as
        // written in the two list files.
        testAars.removeAll(mainAars);

        // 1+2. explode (and jetify) each AAR, keeping class-path order
        deleteTree(work.resolve("aars"));
        List<Path> mainDirs = new ArrayList<>(), testDirs = new ArrayList<>();
        // One counter runs across both loops, so prefixes stay unique and in order. With three
        // main AARs and two test AARs, the directories are 01 to 03 and then 04 and 05, so two
        // AARs with the same file name still get separate directories.
        int n = 0;
        for (Path aar : mainAars) mainDirs.add(explode(aar, work, ++n));
        for (Path aar : testAars) testDirs.add(explode(aar, work, ++n));

        lap("explode/jetify");
        // 3. resource dirs with aapt-v1 fix-ups; app first (highest priority)
        Path resOut = work.resolve("res");
        deleteTree(resOut);
        List<Path> resDirs = new ArrayList<>();
        // The app's copy is named 00-app. AAR indexes start at 1, so it cannot collide with an AAR
        // directory, and it comes first in resDirs.
        if (Files.isDirectory(p("res"))) resDirs.add(copyRes(p("res"), resOut.resolve("00-app")));
        List<String> extraPackages = new ArrayList<>();
        String appPackage = manifestPackage(p("manifest"));
        if (appPackage == null) throw new IllegalArgumentException(p("manifest") + " needs a package=\"...\" attribute (aapt v1 takes the R package from it)");
        // Test-only AARs are included, so their resources and R classes land in the same
        // resources.ap_ and generated sources as the main ones.
        for (Path d : concat(mainDirs, testDirs)) {
            // An AAR whose res holds only empty folders gets no -S entry.
            if (Files.isDirectory(d.resolve("res")) && hasFiles(d.resolve("res")))
                resDirs.add(copyRes(d.resolve("res"), resOut.resolve(d.getFileName())));
            String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
            // A library package is added once, never when it equals the app package, and only when
            // its classes.jar references its own R. For example, package com.example.lib with
            // classes mentioning com/example/lib/R$string makes aapt also write
            // com/example/lib/R.java.
            if (pkg != null && !pkg.equals(appPackage) && !extraPackages.contains(pkg)
                    && usesOwnR(d.resolve("classes.jar"), pkg))
                extraPackages.add(pkg);
        }

        // assets: app first, then AARs; first one wins
        Path assets = work.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        List<Path> assetSources = new ArrayList<>();
        if (opt.containsKey("assets")) assetSources.add(p("assets"));
        for (Path d : concat(mainDirs, testDirs)) assetSources.add(d.resolve("assets"));
        // copyTree runs without overwrite, so a file already copied from an earlier source is
        // kept. Sources that do not exist, such as an AAR without assets, are skipped inside
        // copyTree.
        for (Path s : assetSources) copyTree(s, assets, false);

        lap("res copy/fix + assets");
        // 4. aapt
        Path gen = p("gen");
        // aapt writes R.java into this scratch directory; only syncTree touches gen.
        Path rTmp = work.resolve("r-tmp");
        deleteTree(rTmp);
        Files.createDirectories(rTmp);
        Path apk = work.resolve("resources.ap_");
        // When the aapt argument is absent, the executable name aapt is run and found on the
        // process search path.
        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", p("manifest").toString(), "-I", p("framework").toString()));
        // One -S per directory in resDirs order: the app first, then main AARs, then test AARs,
        // each group in class-path order.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // -A is added only when at least one regular file was copied into the assets folder.
        if (hasFiles(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-J", rTmp.toString(), "-F", apk.toString()));
        // the R package may differ from the application id (manifest package)
        String rPackage = opt.getOrDefault("rPackage", appPackage);
        if (!rPackage.equals(appPackage)) { cmd.add("--custom-package"); cmd.add(rPackage); }
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
        StringBuilder shown = new StringBuilder(cmd.get(0));
        // Every token starting with '-' begins a new indented line, and values stay on their
        // option's line, e.g. "aapt package \" followed by "  -M <manifest>". The first token is
        // printed as is.
        for (String c : cmd.subList(1, cmd.size())) shown.append(c.startsWith("-") ? " \\\n  " : " ").append(c);
        // Written before aapt starts, so after a failure the file holds the command that failed.
        Files.writeString(work.resolve("aapt-command.txt"), shown + "\n");
        // inheritIO sends aapt's output straight to this process's console, so its messages appear
        // in the build log.
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        if (pr.waitFor() != 0) {
            System.err.println("[AndroidPrep] aapt failed; its command line is in " + work.resolve("aapt-command.txt"));
            // A non-zero exit of this JVM is what makes the calling build step fail; nothing after
            // this runs.
            System.exit(1);
        }
        // R.java files are copied only when changed, so that javac's stale-source check can skip them
        syncTree(rTmp, gen);

        lap("aapt");
        // 5. library classes onto the class paths
        for (Path d : mainDirs) unzipClasses(d, p("classes"));
        for (Path d : testDirs) unzipClasses(d, p("testClasses"));
        // plain jars that still use the support library: their jetified classes go first on the class path
        for (String j : opt.getOrDefault("jetifyJars", "").split(Pattern.quote(File.pathSeparator))) {
            if (j.isEmpty()) continue;
            Path jar = Paths.get(j), jetified = work.resolve("jetified").resolve(jar.getFileName());
            Files.createDirectories(jetified.getParent());
            // An existing jetified jar is reused whatever its timestamp, whereas explode jetifies
            // again when the AAR is newer than its cached output.
            if (!Files.exists(jetified)) jetify(jar, jetified);
            // These jars are unzipped after all AAR classes with REPLACE_EXISTING, so a class file
            // they share with an AAR jar ends up as the jetified one.
            unzip(jetified, p("classes"), e -> !e.equalsIgnoreCase("META-INF/MANIFEST.MF"));
        }

        lap("classes");
        // 6. Robolectric's build-system configuration
        Path cfg = p("testClasses").resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // The paths go through esc, which makes them absolute and escapes them for the properties
        // format; rPackage is written as is.
        String config = "# written by build-tools/AndroidPrep.java; read by Robolectric (binary resources mode)\n"
                + "android_merged_manifest=" + esc(p("manifest")) + "\n"
                + "android_resource_apk=" + esc(apk) + "\n"
                + "android_custom_package=" + rPackage + "\n";
        // An identical existing file keeps its timestamp, so a rerun with the same inputs does not
        // look like a change to later build steps.
        writeIfChanged(cfg, config.getBytes(StandardCharsets.UTF_8));

        System.out.printf("[AndroidPrep] %d main + %d test AARs, %d res dirs, R for %s + %d library packages, %d ms%n",
                mainDirs.size(), testDirs.size(), resDirs.size(), appPackage, extraPackages.size(),
                System.currentTimeMillis() - t0);
    }

    /**
     * Initialized when the class is loaded, so the first lap also covers argument parsing and
     * reading the AAR lists.
     */
    static long lapStart = System.currentTimeMillis();
    static void lap(String what) {
        long now = System.currentTimeMillis();
        System.out.println("[AndroidPrep]   " + what + ": " + (now - lapStart) + " ms");
        lapStart = now;
    }

    /**
     * Throws for an absent key and names it. Relative values stay relative and are resolved
     * against the working directory when used.
     */
    static Path p(String key) {
        String v = opt.get(key);
        if (v == null) throw new IllegalArgumentException("missing argument " + key + "=...");
        return Paths.get(v);
    }

    /**
     * The list file holds class-path entries joined by the platform path separator. A blank file
     * gives an empty list, and entries that do not end in .aar, such as plain jars, are dropped.
     */
    static List<Path> readAars(Path listFile) throws IOException {
        String s = Files.readString(listFile).trim();
        List<Path> out = new ArrayList<>();
        if (s.isEmpty()) return out;
        for (String e : s.split(Pattern.quote(File.pathSeparator)))
            if (e.endsWith(".aar")) out.add(Paths.get(e.trim()));
        return out;
    }

    /**
     * Returns a new list and leaves both inputs unchanged.
     */
    static <T> List<T> concat(List<T> a, List<T> b) {
        List<T> r = new ArrayList<>(a);
        r.addAll(b);
        return r;
    }

    // ---- AARs -------------------------------------------------------------------------------

    static Path explode(Path aar, Path work, int index) throws Exception {
        // For index 3 and foo.aar this gives 03-foo; only a trailing .aar is removed.
        String name = String.format("%02d-%s", index, aar.getFileName().toString().replaceAll("\\.aar$", ""));
        Path dir = work.resolve("aars").resolve(name);
        unzip(aar, dir, e -> true);
        // The AAR is always unzipped first, because the support-library check reads classes.jar
        // and res from the unzipped tree.
        if (refersToSupportLibrary(dir)) {
            Path jetified = work.resolve("jetified").resolve(aar.getFileName());
            Files.createDirectories(jetified.getParent());
            // work/jetified is not cleared between runs, so the jetified AAR is reused unless it
            // is missing or older than the AAR.
            if (!Files.exists(jetified) || Files.getLastModifiedTime(jetified).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                jetify(aar, jetified);
            }
            // The unjetified tree is removed before the jetified AAR is unzipped into the same
            // directory, so no file from the original remains.
            deleteTree(dir);
            unzip(jetified, dir, e -> true);
            System.out.println("[AndroidPrep] jetified " + aar.getFileName());
        }
        return dir;
    }

    /**
     * True for a pre-AndroidX library: it refers to android.support.* and not to androidx.*
     * (androidx.core itself keeps a few android.support.v4 AIDL classes and must not be jetified).
     */
    static boolean refersToSupportLibrary(Path dir) throws IOException {
        // Both flags start false, so an AAR with neither classes.jar nor res returns false.
        boolean support = false, androidx = false;
        Path jar = dir.resolve("classes.jar");
        if (Files.exists(jar)) {
            try (ZipFile z = new ZipFile(jar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    // Any entry under androidx/, whether a class or not, marks the library as
                    // AndroidX.
                    if (e.getName().startsWith("androidx/")) androidx = true;
                    if (!e.getName().endsWith(".class")) continue;
                    try (InputStream in = z.getInputStream(e)) {
                        byte[] b = in.readAllBytes();
                        // Class files hold type names in slash form in the constant pool, so a
                        // plain byte search finds references without parsing the class.
                        support |= contains(b, "android/support/");
                        androidx |= contains(b, "androidx/");
                    }
                }
            }
        }
        Path res = dir.resolve("res");
        if (Files.isDirectory(res)) {
            try (Stream<Path> s = Files.walk(res)) {
                // Resource XML names classes in dotted form, as in layout tags, which is why the
                // needles here use dots.
                for (Path f : (Iterable<Path>) s.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                    String x = Files.readString(f, StandardCharsets.UTF_8);
                    support |= x.contains("android.support.");
                    androidx |= x.contains("androidx.");
                }
            }
        }
        // Only support references with no androidx reference return true; a library mentioning
        // both returns false.
        return support && !androidx;
    }

    /** Jetifier (com.android.tools.build.jetifier:jetifier-processor), called by reflection. */
    static void jetify(Path in, Path out) throws Exception {
        // Jetifier is reached by reflection, so this file compiles without it; its classes come
        // from the -cp given to the launcher.
        ClassLoader cl = AndroidPrep.class.getClassLoader();
        Class<?> parser = Class.forName("com.android.tools.build.jetifier.core.config.ConfigParser", true, cl);
        // INSTANCE and Companion are the static fields Kotlin generates for object declarations
        // and companion objects.
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> processorClass = Class.forName("com.android.tools.build.jetifier.processor.Processor", true, cl);
        Object companion = processorClass.getField("Companion").get(null);
        Method create = null;
        // The last method with this name wins. If none exists, create stays null and the invoke
        // below throws NullPointerException.
        for (Method m : companion.getClass().getMethods()) if (m.getName().equals("createProcessor3")) create = m;
        // config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures, dataBindingVersion
        Object processor = create.invoke(companion, config, false, false, true, false, false, null);
        Class<?> mapping = Class.forName("com.android.tools.build.jetifier.processor.FileMapping", true, cl);
        // Maps the input archive to the output file that transform2 writes.
        Object fm = mapping.getConstructor(File.class, File.class).newInstance(in.toFile(), out.toFile());
        Method transform = processorClass.getMethod("transform2", Set.class, boolean.class, boolean.class);
        transform.invoke(processor, Set.of(fm), true, false);
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Matches the first <manifest tag and takes a package attribute only inside that tag,
        // since [^>] cannot pass the tag's end. For <manifest xmlns:android="..."
        // package="com.example.app"> it returns com.example.app; a missing file or attribute gives
        // null.
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    /** True if some class in the jar refers to pkg.R or one of its nested classes. */
    static boolean usesOwnR(Path jar, String pkg) throws IOException {
        if (!Files.exists(jar)) return false;
        // For com.example.lib the needle is com/example/lib/R$, so a match needs a nested class
        // such as R$id; a reference to the top-level R alone does not match.
        String needle = pkg.replace('.', '/') + "/R$";
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                if (!e.getName().endsWith(".class")) continue;
                try (InputStream in = z.getInputStream(e)) {
                    if (contains(in.readAllBytes(), needle)) return true;
                }
            }
        }
        return false;
    }

    static void unzipClasses(Path aarDir, Path dest) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        if (Files.isDirectory(aarDir.resolve("libs")))
            try (Stream<Path> s = Files.list(aarDir.resolve("libs"))) {
                // libs jars are sorted by path so their order is stable. classes.jar comes first,
                // and a later jar overwrites any class file with the same name.
                s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        // Each jar's manifest and any module-info.class are left out, so none of them lands in the
        // shared output directory.
        for (Path jar : jars)
            unzip(jar, dest, e -> !e.equalsIgnoreCase("META-INF/MANIFEST.MF") && !e.endsWith("module-info.class"));
    }

    // ---- resources ------------------------------------------------------------------------------

    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * ID_TAG matches both <id name="x"/> and <id name="x"></id>. Here group 1 is the tag up to the
     * format attribute and group 2 the rest through '>', so joining them drops format: <attr
     * name="android:textSize" format="dimension"/> becomes <attr name="android:textSize"/>.
     */
    static final Pattern ANDROID_ATTR_FORMAT =
            Pattern.compile("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*>)");

    /** Copies a res/ folder, rewriting what aapt2 accepts but Debian's aapt v1 does not. */
    static Path copyRes(Path src, Path dst) throws IOException {
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                // Resolving the relative path as a string keeps the same subfolder layout under
                // dst.
                Path t = dst.resolve(src.relativize(f).toString());
                if (Files.isDirectory(f)) { Files.createDirectories(t); continue; }
                // The parent folder decides the rewrite: values and qualified folders such as
                // values-v21 take the first branch, and layout or drawable folders take the
                // second.
                String dirName = f.getParent().getFileName().toString();
                // Non-XML files, such as images, are copied byte for byte.
                if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
                String x = Files.readString(f, StandardCharsets.UTF_8);
                if (dirName.startsWith("values")) {
                    // <id name="x"/> (aapt2 only) -> <item type="id" name="x"/>
                    x = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    // <attr name="android:foo" format="..."/> inside a declare-styleable: aapt v1 treats
                    // it as a redefinition of the framework attribute ("already defined")
                    x = replaceAll(ANDROID_ATTR_FORMAT, x,
                            m -> m.group(0).contains("name=\"android:") ? m.group(1) + m.group(2) : m.group(0));
                } else {
                    // forward references "@id/x" to an id that is declared later ("@+id/x"): aapt v1 needs "@+id/"
                    x = x.replace("\"@id/", "\"@+id/");
                }
                // Every XML file is written back as UTF-8, even when no rewrite matched.
                Files.writeString(t, x, StandardCharsets.UTF_8);
            }
        }
        return dst;
    }

    /**
     * quoteReplacement makes '$' and '\' in f's result literal; appendReplacement would otherwise
     * treat them as group references and escapes.
     */
    static String replaceAll(Pattern p, String s, java.util.function.Function<Matcher, String> f) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- file helpers ---------------------------------------------------------------------------

    static String esc(Path path) {
        // Backslashes are doubled and colons escaped for the properties format, so C:\w\a.ap_
        // becomes C\:\\w\\a.ap_.
        return path.toAbsolutePath().normalize().toString().replace("\\", "\\\\").replace(":", "\\:");
    }

    static void writeIfChanged(Path t, byte[] content) throws IOException {
        // Returns without writing when the content is identical, so the file's modification time
        // is kept.
        if (Files.exists(t) && Arrays.equals(Files.readAllBytes(t), content)) return;
        Files.createDirectories(t.getParent());
        Files.write(t, content);
    }

    /** Makes dst a copy of src, leaving unchanged files (and their timestamps) alone. */
    static void syncTree(Path src, Path dst) throws IOException {
        // Holds paths relative to src. Both trees are on the default file system, so relative
        // paths taken from dst compare equal to them.
        Set<Path> keep = new HashSet<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(f);
                keep.add(rel);
                writeIfChanged(dst.resolve(rel.toString()), Files.readAllBytes(f));
            }
        }
        // dst may be absent on the first run, leaving nothing to delete. Otherwise files in dst
        // not written this time, such as an R.java for a library that is gone, are removed, while
        // empty folders stay.
        if (Files.isDirectory(dst))
            try (Stream<Path> s = Files.walk(dst)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator)
                    if (!keep.contains(dst.relativize(f))) Files.delete(f);
            }
    }

    static boolean contains(byte[] data, String needle) {
        // The needle is compared as UTF-8 bytes. A needle longer than data returns false, and an
        // empty needle returns true.
        byte[] n = needle.getBytes(StandardCharsets.UTF_8);
        outer:
        for (int i = 0; i <= data.length - n.length; i++) {
            // On the first mismatching byte, the inner loop moves on to the next start position.
            for (int j = 0; j < n.length; j++) if (data[i + j] != n[j]) continue outer;
            return true;
        }
        return false;
    }

    static boolean hasFiles(Path dir) throws IOException {
        // A missing path, or a tree with only folders, counts as having no files.
        if (!Files.isDirectory(dir)) return false;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(Path zip, Path dest, java.util.function.Predicate<String> include) throws IOException {
        Files.createDirectories(dest);
        // Entries are resolved against the normalized absolute destination so that the check below
        // can compare path prefixes.
        Path root = dest.toAbsolutePath().normalize();
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!include.test(e.getName())) continue;
                Path t = root.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dest, such as ../x, stops the whole unzip
                // with IOException.
                if (!t.startsWith(root)) throw new IOException("bad zip entry " + e.getName() + " in " + zip);
                if (e.isDirectory()) { Files.createDirectories(t); continue; }
                Files.createDirectories(t.getParent());
                // REPLACE_EXISTING lets a later archive overwrite files from an earlier one in the
                // same destination.
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                // The entry's timestamp is copied, so timestamp checks later in the build see the
                // archive's time rather than the extraction time.
                if (e.getLastModifiedTime() != null) Files.setLastModifiedTime(t, e.getLastModifiedTime());
            }
        }
    }

    static void copyTree(Path src, Path dst, boolean overwrite) throws IOException {
        // A missing source is ignored.
        if (!Files.isDirectory(src)) return;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                Path t = dst.resolve(src.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else if (overwrite || !Files.exists(t)) Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child before its parent folder, so every folder is already
            // empty when it is deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
