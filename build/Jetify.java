import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * What Android's Jetifier does for libraries built on the old support library: rewrites the class
 * references of a jar from android.support.* to their androidx.* names (build/jetify-map.txt, one
 * "old/prefix new/prefix" line each, longest prefix wins). Usage:
 * java -cp asm.jar:asm-commons.jar build/Jetify.java map.txt in.jar out.jar
 */
public class Jetify {
    public static void main(String[] args) throws IOException {
        TreeMap<String, String> map = new TreeMap<>(Comparator.comparing(String::length).reversed().thenComparing(s -> s));
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] p = line.trim().split("\\s+");
            if (p.length == 2 && !p[0].startsWith("#")) map.put(p[0], p[1]);
        }
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                for (Map.Entry<String, String> e : map.entrySet())
                    if (name.startsWith(e.getKey())) return e.getValue() + name.substring(e.getKey().length());
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[1]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[2]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                String name = e.getName();
                if (name.endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                    name = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                }
                out.putNextEntry(new ZipEntry(name));
                out.write(data);
            }
        }
    }
}
