/*
 * Holds the same CPU-side copy as VertexArray, a direct byte buffer with a float view, but records
 * the attribute setup in a vertex array object. bind makes the VAO current, then bindAttributes
 * compares the locations wanted now with attributeCache. It rebinds the array buffer and re-points
 * the attributes only on a mismatch, after which uploadBuffer pushes any dirty data. setVertices
 * uploads at once while bound and otherwise leaves the data for the next bind. unbind only clears
 * the current VAO, so the attributes enabled inside it stay set for the next bind.
 */
package graphics.vertex;

import com.badlogic.gdx.utils.BufferUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.IntArray;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/** Encapsulates an interleaved vertex buffer object together with a vertex array object in
 * OpenGL ES. The attribute locations last set up on the vertex array object are cached, so the
 * attributes are only set up again when the locations change.
 * */
public class VertexBufferObjectWithVao implements VertexData {
	private static final int GL_ARRAY_BUFFER = 34962;
	private static final int GL_STATIC_DRAW = 35044;
	private static final int GL_DYNAMIC_DRAW = 35048;

	final VertexAttributes attributes;
	final FloatBuffer floatBuffer;
	final ByteBuffer byteBuffer;
	final boolean ownsBuffer;
	final boolean isStatic;
	final int glUsage;

	int bufferHandle;
	boolean dirty = false;
	boolean bound = false;
	/**
	 * -1 marks that no VAO exists; deleteVao checks for it before deleting.
	 */
	int vaoHandle = -1;

	/**
	 * Holds the location used for each attribute index at the last setup, negatives included; an
	 * empty cache means no setup has happened yet.
	 */
	IntArray attributeCache = new IntArray();

	/**
	 * One-int scratch buffer shared by every instance for the VAO generate and delete calls, so
	 * those calls must not run concurrently.
	 */
	final static IntBuffer tmpHandle = BufferUtils.newIntBuffer(1);

	/** Constructs a new interleaved vertex buffer with a vertex array object.
	 * 
	 * @param isStatic whether the vertex data is static
	 * @param maxVertices the maximum number of vertices
	 * @param attributes the attributes describing each vertex */
	public VertexBufferObjectWithVao (boolean isStatic, int maxVertices, VertexAttributes attributes) {
		this.isStatic = isStatic;
		this.attributes = attributes;

		// An unsafe buffer is not freed by the garbage collector, which is why dispose releases it
		// explicitly when ownsBuffer is set.
		byteBuffer = BufferUtils.newUnsafeByteBuffer(this.attributes.vertexSize * maxVertices);
		floatBuffer = byteBuffer.asFloatBuffer();
		ownsBuffer = true;
		floatBuffer.flip();
		byteBuffer.flip();
		// Only a name is generated here; no storage is allocated until the first upload calls
		// glBufferData.
		bufferHandle = Gdx.gl20.glGenBuffer();
		this.glUsage = isStatic ? GL_STATIC_DRAW : GL_DYNAMIC_DRAW;
		createVao();
	}

	private void bindAttributes(ShaderProgram shader, int[] locations) {
		// With an empty cache there is nothing to compare against, so setup runs straight away.
		boolean stillValid = attributeCache.size != 0;

		final int numAttributes = attributes.size();
		if (stillValid) {
			if (locations == null) {
				for (int i = 0; stillValid && i < numAttributes; i++) {
					VertexAttribute attribute = attributes.get(i);
					int location = shader.getAttributeLocation(attribute.alias);
					// The loop condition includes stillValid, so comparison stops at the first
					// attribute whose location differs.
					stillValid = location == attributeCache.get(i);
				}
			} else {
				// With explicit locations, the length must equal the cached count. For example, a
				// cache of [0, 1, -1] accepts [0, 1, -1] but rebuilds for [0, 2, -1].
				stillValid = locations.length == attributeCache.size;
				for (int i = 0; stillValid && i < numAttributes; i++) {
					int location = locations[i];
					stillValid = location == attributeCache.get(i);
				}
			}
		}

		if (!stillValid) {
			// glVertexAttribPointer captures whichever array buffer is bound, so this buffer must
			// be bound before the attributes are pointed at it.
			Gdx.gl.glBindBuffer(GL_ARRAY_BUFFER, bufferHandle);
			// Disables the previously cached locations before the cache is cleared, while their
			// numbers are still known.
			unbindAttributes(shader);
			attributeCache.clear();

			for (int i = 0; i < numAttributes; i++) {
				VertexAttribute attribute = attributes.get(i);
				int location = locations == null ? shader.getAttributeLocation(attribute.alias) : locations[i];

				// Negative locations are cached too, so the next comparison matches attributes
				// that were skipped here.
				attributeCache.add(location);
				if (location < 0) continue;
				shader.enableVertexAttribute(location);
				shader.setVertexAttribute(location, attribute.numComponents, attribute.type, attribute.normalized, attributes.vertexSize,
							attribute.offset);
			}
		}
	}
	private void uploadBuffer(GL20 gl) {
		if (dirty) {
			gl.glBindBuffer(GL_ARRAY_BUFFER, bufferHandle);
			// Turns the float count into bytes (12 floats give 48) before the full upload.
			byteBuffer.limit(floatBuffer.limit() * 4);
			gl.glBufferData(GL_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, glUsage);
			dirty = false;
		}
	}
	
	private void uploadIfDirty() {
		if (bound) {
			Gdx.gl20.glBindBuffer(GL_ARRAY_BUFFER, bufferHandle);
			// Re-specifies the whole store with glBufferData rather than a sub-range update, and
			// runs only while bound.
			Gdx.gl20.glBufferData(GL_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, this.glUsage);
			dirty = false;
		}
	}
	
	private void createVao () {
		tmpHandle.clear();
		Gdx.gl30.glGenVertexArrays(1, tmpHandle);
		vaoHandle = tmpHandle.get();
	}

	private void deleteVao () {
		if (vaoHandle != -1) {
			tmpHandle.clear();
			tmpHandle.put(vaoHandle);
			tmpHandle.flip();
			Gdx.gl30.glDeleteVertexArrays(1, tmpHandle);
			vaoHandle = -1;
		}
	}

	private void unbindAttributes(ShaderProgram shader) {
		if (attributeCache.size == 0) return;

		int numAttributes = attributes.size();
		for (int i = 0; i < numAttributes; i++) {
			int location = attributeCache.get(i);
			if (location < 0) continue;
			shader.disableVertexAttribute(location);
		}		
	}

	@Override
	public void setVertices(float[] vertices, int offset, int count) {
		dirty = true;
		BufferUtils.copy(vertices, byteBuffer, count, offset);

		floatBuffer.position(0);
		floatBuffer.limit(count);
		
		uploadIfDirty();
	}

	@Override
	public void unbind(ShaderProgram shader, int[] locations) {
		GL30 gl = Gdx.gl30;
		// Only the VAO is unbound; the shader and locations are not used, and the enabled
		// attributes remain recorded in the VAO.
		gl.glBindVertexArray(0);
		bound = false;	
	}

	@Override
	public VertexAttributes getAttributes() {
		return attributes;
	}

	@Override
	public void reinitialize() {
		bufferHandle = Gdx.gl30.glGenBuffer();
		createVao();
		// The new vertex array object has no attributes set up yet.
		attributeCache.clear();
		dirty = true;	
	}

	@Override
	public int getNumVertices() {
		return floatBuffer.limit() * 4 / attributes.vertexSize;
	}

	@Override
	public void dispose() {
		GL20 gl = Gdx.gl30;
		
		gl.glBindBuffer(GL_ARRAY_BUFFER, 0);
		gl.glDeleteBuffer(bufferHandle);
		bufferHandle = 0;
		if (ownsBuffer) {
			// The unsafe byte buffer is released before the VAO is deleted; after dispose the
			// object must not be used.
			BufferUtils.disposeUnsafeByteBuffer(byteBuffer);
		}
		deleteVao();
	}

	@Override
	public void bind(ShaderProgram shader, int[] locations) {
		GL30 gl = Gdx.gl30;
		gl.glBindVertexArray(vaoHandle);
		bindAttributes(shader, locations); 
		uploadBuffer(gl);
		bound = true;
	}

}
