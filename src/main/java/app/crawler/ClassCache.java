package app.crawler;

/**
 * Class descriptors kept apart from a pool's loaded classes, held softly so the garbage collector
 * may drop them; javassist's SoftValueHashMap does the work.
 */
public class ClassCache extends javassist.scopedpool.SoftValueHashMap {
}
