/*
 * Defines the closed set of shapes that transform a Matrix and registers them for polymorphic
 * kotlinx serialization. DefaultShape returns the matrix unchanged, while the abstract CircleShape
 * carries a padding and a size increase. The module falls back to DefaultShape's serializer when a
 * value's class or a serial name is not registered.
 */
package qr.style

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import matrix.Matrix
import serialization.SerializersModuleProvider

sealed interface Shape {
    fun transform(matrix: Matrix): Matrix

    /**
     * 计算内接矩形的内边距
     */
    val padding: Float

    /**
     * Circle shape, serialized with its padding and size increase.
     */
    @Serializable
    @SerialName("Circle")
    abstract class CircleShape(
        override val padding: Float = 0f,
        val shapeSizeIncrease: Float = 0f,
    ) : Shape

    @Serializable
    @SerialName("Default")
    object DefaultShape : Shape {
        override val padding: Float = 1.0f

        /**
         * Identity transform: the very same Matrix instance is returned, so no copy is made.
         */
        override fun transform(matrix: Matrix): Matrix {
            return matrix
        }
    }

    companion object ShapeModule : SerializersModuleProvider {
        override val module: SerializersModule by lazy(LazyThreadSafetyMode.NONE) {
            SerializersModule {
                polymorphicDefaultSerializer(Shape::class) { DefaultShape.serializer() }
                polymorphicDefaultDeserializer(Shape::class) { DefaultShape.serializer() }

                polymorphic(Shape::class) {
                    subclass(DefaultShape::class)
                    subclass(CircleShape::class)
                }
            }
        }
    }
}
