/*
 * Declares a class with no fields, methods or behavior of its own.
 */
package com.welvofen.cn.utils;





public class GlideAppUtil  {



}
