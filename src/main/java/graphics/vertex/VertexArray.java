/*
 * Keeps a CPU-side copy of interleaved vertex floats in a direct byte buffer with a float view
 * over the same memory, and mirrors it into one GL array buffer created at construction.
 * setVertices copies data in and marks it dirty. While the object is bound (between bind and
 * unbind), setVertices pushes the bytes at once with glBufferSubData; otherwise the next bind
 * uploads them with glBufferData before enabling each attribute and pointing it at its offset
 * within the vertex. reinitialize makes a new GL buffer and forces a full re-upload on the next
 * bind.
 */
package graphics.vertex;

import com.badlogic.gdx.utils.BufferUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/** Encapsulates an interleaved vertex buffer object in OpenGL ES. While the buffer is bound,
 * new vertices are uploaded right away with a sub data update. */
public class VertexArray implements VertexData {
	private static final int GL_ARRAY_BUFFER = 34962;
	private static final int GL_STATIC_DRAW = 35044;
	private static final int GL_DYNAMIC_DRAW = 35048;

	final VertexAttributes attributes;
	final FloatBuffer floatBuffer;
	final ByteBuffer byteBuffer;
	final boolean isStatic;
	final boolean useByteBuffer = true;
	final int glUsage;

	int bufferHandle;
	boolean dirty = false;
	boolean bound = false;

	/** Constructs a new interleaved vertex buffer.
	 * 
	 * @param isStatic whether the vertex data is static
	 * @param maxVertices the maximum number of vertices
	 * @param attributes the attributes describing each vertex */
	public VertexArray (boolean isStatic, int maxVertices, VertexAttributes attributes) {
		this.isStatic = isStatic;
		this.attributes = attributes;
		

		// Capacity is fixed here at vertexSize times maxVertices bytes, and all later vertex data
		// must fit in it.
		byteBuffer = BufferUtils.newByteBuffer(this.attributes.vertexSize * maxVertices);
		
		floatBuffer = byteBuffer.asFloatBuffer();
		// glUsage has to be assigned before createGlBuffer runs, because that method reads it.
		this.glUsage = isStatic ? GL_STATIC_DRAW : GL_DYNAMIC_DRAW;
		bufferHandle = createGlBuffer();

		// Both views start at position 0, so flipping sets their limits to 0 and getNumVertices
		// reports 0 until setVertices is called.
		floatBuffer.flip();
		byteBuffer.flip();
	}

	private void uploadIfDirty() {
		if (bound) {
			// glBufferSubData writes into the array buffer bound by bind, starting at byte 0, so
			// the limit must stay within the capacity allocated in createGlBuffer.
			Gdx.gl20.glBufferSubData(GL_ARRAY_BUFFER, 0, byteBuffer.limit(), byteBuffer);
			dirty = false;
		}
	}
	
	private int createGlBuffer() {
		int bufferHandle = Gdx.gl20.glGenBuffer();
		Gdx.gl20.glBindBuffer(GL_ARRAY_BUFFER, bufferHandle);
		// Allocates the full capacity with no data, so later sub-data writes at offset 0 fit;
		// binding 0 afterwards leaves no array buffer current.
		Gdx.gl20.glBufferData(GL_ARRAY_BUFFER, byteBuffer.capacity(), null, this.glUsage);
		Gdx.gl20.glBindBuffer(GL_ARRAY_BUFFER, 0);

		return bufferHandle;
	}
	
	
	/**
	 * count and offset are in floats, not vertices: three vertices of five floats need count 15.
	 * The float view's limit is set to count because getNumVertices and bind read it.
	 */
	@Override
	public void setVertices(float[] vertices, int offset, int count) {
		dirty = true;
		if (useByteBuffer) {
			BufferUtils.copy(vertices, byteBuffer, count, offset);
			floatBuffer.position(0);
			floatBuffer.limit(count);
		} else {
			floatBuffer.clear();
			floatBuffer.put(vertices, offset, count);
			floatBuffer.flip();
			byteBuffer.position(0);
			byteBuffer.limit(floatBuffer.limit() << 2);
		}
		
		uploadIfDirty();
	}

	@Override
	public void unbind(ShaderProgram shader, int[] locations) {
		GL20 gl = Gdx.gl20;
		
		final int numAttributes = attributes.size();
		if (locations == null) {
			for (int i = 0; i < numAttributes; i++) {
				final VertexAttribute attribute = attributes.get(i);
				shader.disableVertexAttribute(attribute.alias);
			}
		} else {
			// locations is indexed by attribute position and needs one entry per attribute;
			// negative entries are left untouched.
			for (int i = 0; i < numAttributes; i++) {
				int location = locations[i];
				if (location >= 0) shader.disableVertexAttribute(location);
			}
		}
		gl.glBindBuffer(GL_ARRAY_BUFFER, 0);
		bound = false;
	}

	@Override
	public VertexAttributes getAttributes() {
		return attributes;
	}

	@Override
	public void reinitialize() {
		// A fresh handle is created without touching the old one, and dirty makes the next bind
		// upload the whole CPU copy into it.
		bufferHandle = createGlBuffer();
		dirty = true;
	
	}

	/**
	 * The float limit times 4 gives bytes; for example, 15 floats with a 20-byte vertex give 60 /
	 * 20 = 3 vertices.
	 */
	@Override
	public int getNumVertices() {
		return (floatBuffer.limit() * 4 / attributes.vertexSize);
	}

	@Override
	public void dispose() {
		GL20 gl = Gdx.gl20;
		gl.glBindBuffer(GL_ARRAY_BUFFER, 0);
		gl.glDeleteBuffer(bufferHandle);
		bufferHandle = 0;
	}

	@Override
	public void bind(ShaderProgram shader, int[] locations) {
		GL20 gl = Gdx.gl20;
		gl.glBindBuffer(GL_ARRAY_BUFFER, bufferHandle);
		if (dirty) {
			// Recomputes the byte limit from the float count (15 floats give 60 bytes) so the
			// upload covers exactly the data last set.
			byteBuffer.limit(floatBuffer.limit()*4);
			gl.glBufferData(GL_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, this.glUsage);
			dirty = false;
		}
		final int numAttributes = attributes.size();
		
		if (locations == null) {
			for (int i = 0; i < numAttributes; i++) {
				final VertexAttribute attribute = attributes.get(i);
				final int location = shader.getAttributeLocation(attribute.alias);
				// A negative location means the shader has no such attribute, so it is skipped
				// rather than enabled.
				if (location < 0) continue;
				shader.enableVertexAttribute(location);
				// The stride is the whole vertex size and the offset is the attribute's byte
				// position inside one vertex, which is how interleaved data is read.
				shader.setVertexAttribute(location, attribute.numComponents, attribute.type, attribute.normalized, attributes.vertexSize,
							attribute.offset);
			}
		} else {
			for (int i = 0; i < numAttributes; i++) {
				final VertexAttribute attribute = attributes.get(i);
				final int location = locations[i];
				if (location < 0) continue;
				shader.enableVertexAttribute(location);
				shader.setVertexAttribute(location, attribute.numComponents, attribute.type, attribute.normalized, attributes.vertexSize,
							attribute.offset);
			}
		}
		// From here until unbind, setVertices uploads immediately instead of waiting for the next
		// bind.
		bound = true;
	}

}
