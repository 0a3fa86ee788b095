package com.galvirix.sdk.plugin;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.lang.reflect.Array;

/**
 * 将dex注入Classloader
 */
public class DexInjector {
    /**
     * 将dex注入Classloader
     * @param dexPath dexPath
     * @param dexOutputPath dex优化输出目录
     * @throws ClassNotFoundException ClassNotFoundException
     * @throws IllegalAccessException IllegalAccessException
     * @throws NoSuchFieldException NoSuchFieldException
     */
    public static void injectDexPath(String dexPath, String dexOutputPath)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
        // Building this loader makes the runtime load and optimize the dex into dexOutputPath,
        // which gives it the elements taken below.
        DexClassLoader dexClassLoader = new DexClassLoader(dexPath,
                dexOutputPath, dexPath, getHostClassLoader());

        // 获得宿主DexElements
        Object hostPathList = getPathList(getHostClassLoader());
        Object hostElements = getDexElements(hostPathList);

        // 获得Dex的DexElements
        Object dexPathList = getPathList(dexClassLoader);
        Object dexElements = getDexElements(dexPathList);

        // 数组合并
        Object combinedArray = concatArrays(dexElements, hostElements);
        hostPathList = getPathList(getHostClassLoader());
        // 注入
        ReflectUtil.setField(hostPathList, hostPathList.getClass(), "dexElements", combinedArray);
    }

    /**
     * 获得宿主的类加载器
     * @return PathClassLoader
     */
    private static PathClassLoader getHostClassLoader() {
        // This cast throws ClassCastException if this class was not loaded by a PathClassLoader.
        return (PathClassLoader) DexInjector.class.getClassLoader();
    }

    /**
     * 获得PathList的dexElements
     * @param pathList pathList
     * @return Object
     * @throws IllegalAccessException IllegalAccessException
     * @throws NoSuchFieldException NoSuchFieldException
     */
    private static Object getDexElements(Object pathList)
            throws IllegalAccessException, NoSuchFieldException {
        return ReflectUtil.getField(pathList, pathList.getClass(), "dexElements");
    }

    /**
     * 获得ClassLoader的PathList
     * @param classLoader classLoader
     * @return Object
     * @throws ClassNotFoundException ClassNotFoundException
     * @throws IllegalAccessException IllegalAccessException
     * @throws NoSuchFieldException NoSuchFieldException
     */
    private static Object getPathList(Object classLoader)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
        // pathList is declared on BaseDexClassLoader itself. getDeclaredField does not search
        // superclasses, so the declaring class is passed explicitly.
        return ReflectUtil.getField(classLoader,
                Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    /**
     * 将两个数组合并
     * @param a a
     * @param b b
     * @return Object
     */
    private static Object concatArrays(Object a, Object b) {
        // The result takes a's element type, so every element of b must be assignable to it.
        // Example: lengths 2 and 3 give 5 slots, and slot 3 takes b[1].
        Class<?> componentType = a.getClass().getComponentType();
        int aLength = Array.getLength(a);
        int bLength = Array.getLength(b);
        int length = aLength + bLength;
        Object result = Array.newInstance(componentType, length);
        for (int i = 0; i < length; i++) {
            if (i < aLength) {
                Array.set(result, i, Array.get(a, i));
            } else {
                Array.set(result, i, Array.get(b, i - aLength));
            }
        }

        return result;
    }
}
