/*
 * Rewrites compiled classes with ASM for the build. For jetify and unshade, `transform` runs every
 * class through one `Remapper` built from a prefix table and renames class entries to match,
 * either in a folder or from one jar into another; for arouter, one method of one class gets extra
 * calls appended. In folder mode, support classes that really exist in the folder are first
 * recorded in `present` so the remapper leaves them alone. Support names that no row covers
 * collect in `unmapped`, which `main` prints at the end.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Build helper, run with asm and asm-commons on the class path:
 *   jetify  IN OUT      rewrites support-library references to AndroidX (as Jetifier does), IN/OUT a jar or a folder
 *   unshade IN OUT      rewrites org/jetbrains/kotlin/com/intellij/ to com/intellij/ in a jar
 *   arouter DIR CLASS.. makes LogisticsCenter.loadRouterMap() register the given route classes
 */
public class AsmTool {
    /**
     * Rows are tried in order and the first prefix match wins, so a single-class row must stay
     * above its package's row: android/support/v4/app/Fragment hits its own row before
     * android/support/v4/app/. Matching is by prefix only, so
     * android/support/v4/app/FragmentActivity also takes the Fragment row and becomes
     * androidx/fragment/app/FragmentActivity.
     */
    static final String[][] SUPPORT = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment"},
        {"android/support/v4/app/", "androidx/core/app/"},
        {"android/support/v4/content/LocalBroadcastManager", "androidx/localbroadcastmanager/content/LocalBroadcastManager"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v4/util/", "androidx/core/util/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
        {"android/support/v7/app/", "androidx/appcompat/app/"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/", "com/google/android/material/appbar/"},
    };
    /**
     * A `TreeSet`, so the printed list is sorted and holds each name once however often it was
     * met.
     */
    static final Set<String> unmapped = new TreeSet<>();

    /**
     * Returns null when no row matches, e.g. android/support/v7/app/AppCompatActivity gives
     * androidx/appcompat/app/AppCompatActivity.
     */
    static String map(String name, String[][] table) {
        for (String[] p : table) if (name.startsWith(p[0])) return p[1] + name.substring(p[0].length());
        return null;
    }

    /** support-package names that are real classes of the folder being rewritten (androidx keeps a few) */
    static final Set<String> present = new HashSet<>();

    static Remapper remapper(String[][] table, boolean strings) {
        return new Remapper() {
            @Override public String map(String internalName) {
                // A name that is a real class of the folder keeps its support name.
                String m = present.contains(internalName) ? null : AsmTool.map(internalName, table);
                // Records only support names that neither a row nor the folder covers.
                if (m == null && internalName.startsWith("android/support/") && !present.contains(internalName))
                    unmapped.add(internalName);
                return m == null ? internalName : m;
            }
            // With `strings` set, string constants are mapped too, checked in slash form; the
            // result keeps the input's separator, so "android.support.v7.app.AlertDialog" becomes
            // "androidx.appcompat.app.AlertDialog".
            @Override public Object mapValue(Object value) {
                if (strings && value instanceof String) {
                    String s = (String) value;
                    String m = present.contains(s.replace('.', '/')) ? null : AsmTool.map(s.replace('.', '/'), table);
                    if (m != null) return s.indexOf('/') >= 0 ? m : m.replace('/', '.');
                }
                return super.mapValue(value);
            }
        };
    }

    static byte[] rewrite(byte[] cls, Remapper r) {
        ClassReader reader = new ClassReader(cls);
        // Flags 0 means nothing is recomputed; only names change, and `ClassRemapper` carries
        // frames and stack sizes across with their names mapped.
        ClassWriter writer = new ClassWriter(0);
        reader.accept(new ClassRemapper(writer, r), 0);
        return writer.toByteArray();
    }

    /**
     * ISO-8859-1 turns each byte into exactly one char, so any bytes decode and an ASCII name in
     * the constant pool shows up as plain text.
     */
    static boolean mentions(byte[] data, String text) {
        return new String(data, java.nio.charset.StandardCharsets.ISO_8859_1).contains(text);
    }

    static String rename(String entry, String[][] table) {
        if (!entry.endsWith(".class")) return entry;
        // Strips the 6 chars of ".class", maps the rest, and puts the suffix back; other entries
        // keep their name.
        String m = map(entry.substring(0, entry.length() - 6), table);
        return m == null ? entry : m + ".class";
    }

    static void transform(Path in, Path out, String[][] table, String marker, boolean strings) throws IOException {
        Remapper r = remapper(table, strings);
        String dotted = marker.replace('/', '.');
        if (Files.isDirectory(in)) {
            // `present` must be filled before any class is rewritten, because the remapper reads
            // it.
            Path support = in.resolve("android/support");
            if (Files.isDirectory(support)) try (var files = Files.walk(support)) {
                files.map(f -> in.relativize(f).toString()).filter(f -> f.endsWith(".class"))
                        .forEach(f -> present.add(f.substring(0, f.length() - 6)));
            }
            try (var files = Files.walk(in)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    byte[] data = Files.readAllBytes(p);
                    // Folder mode skips classes whose bytes lack the marker; an empty marker, as
                    // unshade passes, matches every file.
                    if (!mentions(data, marker) && !(strings && mentions(data, dotted))) continue;
                    Path target = out.resolve(rename(in.relativize(p).toString(), table));
                    Files.createDirectories(target.getParent());
                    Files.write(target, rewrite(data, r));
                    // When rewriting in place, a renamed class lands at its new path and the old
                    // file is removed.
                    if (!target.equals(p) && in.equals(out)) Files.delete(p);
                }
            }
            return;
        }
        // Jar mode rewrites every class without the marker check. Every other file except
        // directories and nested jars gets the intellij rename as text, under jetify as well.
        Files.createDirectories(out.toAbsolutePath().getParent());
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            Set<String> seen = new HashSet<>();
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] data = zin.readAllBytes();
                String name = rename(e.getName(), table);
                if (e.getName().endsWith(".class")) data = rewrite(data, r);
                else if (!e.isDirectory() && !name.endsWith(".jar"))
                    data = new String(data, "ISO-8859-1").replace("org.jetbrains.kotlin.com.intellij", "com.intellij")
                            .replace("org/jetbrains/kotlin/com/intellij", "com/intellij").getBytes("ISO-8859-1");
                // Two entries can rename to the same name; only the first is written.
                if (!seen.add(name)) continue;
                zout.putNextEntry(new ZipEntry(name));
                zout.write(data);
                zout.closeEntry();
            }
        }
    }

    static void arouter(Path dir, List<String> routes) throws IOException {
        Path file = dir.resolve("com/alibaba/android/arouter/core/LogisticsCenter.class");
        byte[] data = Files.readAllBytes(file);
        // Finding the first route name already in the bytes means an earlier run patched the
        // class, which keeps repeated runs from adding the calls twice.
        if (mentions(data, routes.get(0))) return;
        ClassReader reader = new ClassReader(data);
        // `COMPUTE_MAXS`, because each pushed string can raise the method's maximum stack.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                if (!name.equals("loadRouterMap")) return mv;
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override public void visitInsn(int opcode) {
                        // Before each RETURN of loadRouterMap, each route name is pushed and
                        // passed to register, so the calls run on every exit path.
                        if (opcode == Opcodes.RETURN) for (String route : routes) {
                            super.visitLdcInsn(route);
                            super.visitMethodInsn(Opcodes.INVOKESTATIC, "com/alibaba/android/arouter/core/LogisticsCenter",
                                    "register", "(Ljava/lang/String;)V", false);
                        }
                        super.visitInsn(opcode);
                    }
                };
            }
        }, 0);
        Files.write(file, writer.toByteArray());
    }

    public static void main(String[] args) throws IOException {
        // The first argument picks the mode; with no arguments, reading it throws.
        switch (args[0]) {
            case "jetify":
                transform(Paths.get(args[1]), Paths.get(args[2]), SUPPORT, "android/support/", true);
                break;
            case "unshade":
                transform(Paths.get(args[1]), Paths.get(args[2]),
                        new String[][]{{"org/jetbrains/kotlin/com/intellij/", "com/intellij/"}}, "", false);
                break;
            case "arouter":
                // Routes are the arguments from the third on; with none, `routes.get(0)` in
                // `arouter` throws.
                arouter(Paths.get(args[1]), Arrays.asList(args).subList(2, args.length));
                break;
            default:
                throw new IllegalArgumentException(args[0]);
        }
        if (!unmapped.isEmpty()) System.out.println("AsmTool: support classes left as they are: " + unmapped);
    }
}
