package graphics.vertex;

import com.badlogic.gdx.utils.BufferUtils;

import core.Platform;
import graphics.AttributeLayout;
import graphics.AttributeSpec;
import graphics.Gl3Api;
import graphics.GlApi;
import utils.IntList;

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

	final AttributeLayout attributes;
	final FloatBuffer floatBuffer;
	final ByteBuffer byteBuffer;
	final boolean ownsBuffer;
	final boolean isStatic;
	final int glUsage;

	int bufferHandle;
	boolean dirty = false;
	boolean bound = false;
	/**
	 * -1 means no vertex array object exists. deleteVao checks for it.
	 */
	int vaoHandle = -1;

	/**
	 * Holds the locations last set on the vertex array object, one per attribute in order,
	 * including negative ones.
	 */
	IntList attributeCache = new IntList();

	/**
	 * One-int scratch buffer shared by all instances for generating and deleting vertex array
	 * objects.
	 */
	final static IntBuffer tmpHandle = BufferUtils.j(1);

	/** Constructs a new interleaved vertex buffer with a vertex array object.
	 * 
	 * @param isStatic whether the vertex data is static
	 * @param maxVertices the maximum number of vertices
	 * @param attributes the attributes describing each vertex */
	public VertexBufferObjectWithVao (boolean isStatic, int maxVertices, AttributeLayout attributes) {
		this.isStatic = isStatic;
		this.attributes = attributes;

		byteBuffer = BufferUtils.k(this.attributes.vertexSize * maxVertices);
		floatBuffer = byteBuffer.asFloatBuffer();
		ownsBuffer = true;
		floatBuffer.flip();
		byteBuffer.flip();
		// No storage is allocated here. bufferData first runs once setVertices marks the data
		// dirty and the object is bound.
		bufferHandle = Platform.gl20.genBuffer();
		this.glUsage = isStatic ? GL_STATIC_DRAW : GL_DYNAMIC_DRAW;
		createVao();
	}

	private void bindAttributes(GpuProgram shader, int[] locations) {
		// An empty cache means the vertex array object has never been set up, so setup is forced.
		boolean stillValid = attributeCache.size != 0;

		final int numAttributes = attributes.size();
		if (stillValid) {
			if (locations == null) {
				for (int i = 0; stillValid && i < numAttributes; i++) {
					AttributeSpec attribute = attributes.get(i);
					int location = shader.getAttributeLocation(attribute.alias);
					stillValid = location == attributeCache.get(i);
				}
			} else {
				// A different number of locations also invalidates the cache.
				stillValid = locations.length == attributeCache.size;
				for (int i = 0; stillValid && i < numAttributes; i++) {
					int location = locations[i];
					stillValid = location == attributeCache.get(i);
				}
			}
		}

		if (!stillValid) {
			// The array buffer must be bound while the attribute pointers are set, since GL
			// records the bound buffer with each pointer.
			Platform.gl.bindBuffer(GL_ARRAY_BUFFER, bufferHandle);
			// Disables the previously cached locations before the cache is cleared.
			unbindAttributes(shader);
			attributeCache.clear();

			for (int i = 0; i < numAttributes; i++) {
				AttributeSpec attribute = attributes.get(i);
				int location = locations == null ? shader.getAttributeLocation(attribute.alias) : locations[i];

				// Negative locations are cached too, so cache indices stay aligned with attribute
				// indices.
				attributeCache.add(location);
				if (location < 0) continue;
				shader.enableAttribute(location);
				shader.setAttributePointer(location, attribute.numComponents, attribute.type, attribute.normalized, attributes.vertexSize,
							attribute.offset);
			}
		}
	}
	private void uploadBuffer(GlApi gl) {
		if (dirty) {
			// Binds first so bufferData fills this object's buffer.
			gl.bindBuffer(GL_ARRAY_BUFFER, bufferHandle);
			byteBuffer.limit(floatBuffer.limit() * 4);
			gl.bufferData(GL_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, glUsage);
			dirty = false;
		}
	}
	
	private void uploadIfDirty() {
		if (bound) {
			// Replaces the whole buffer with bufferData rather than a sub data update.
			Platform.gl20.bindBuffer(GL_ARRAY_BUFFER, bufferHandle);
			Platform.gl20.bufferData(GL_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, this.glUsage);
			dirty = false;
		}
	}
	
	private void createVao () {
		tmpHandle.clear();
		Platform.gl30.genVertexArrays(1, tmpHandle);
		vaoHandle = tmpHandle.get();
	}

	private void deleteVao () {
		if (vaoHandle != -1) {
			tmpHandle.clear();
			tmpHandle.put(vaoHandle);
			tmpHandle.flip();
			Platform.gl30.deleteVertexArrays(1, tmpHandle);
			vaoHandle = -1;
		}
	}

	private void unbindAttributes(GpuProgram shader) {
		if (attributeCache.size == 0) return;

		int numAttributes = attributes.size();
		for (int i = 0; i < numAttributes; i++) {
			int location = attributeCache.get(i);
			if (location < 0) continue;
			shader.disableAttribute(location);
		}		
	}

	@Override
	public void setVertices(float[] vertices, int offset, int count) {
		dirty = true;
		BufferUtils.d(vertices, byteBuffer, count, offset);

		floatBuffer.position(0);
		floatBuffer.limit(count);
		
		uploadIfDirty();
	}

	@Override
	public void unbind(GpuProgram shader, int[] locations) {
		Gl3Api gl = Platform.gl30;
		// Unbinding the vertex array object is enough, since the enabled attributes stay recorded
		// in it. Shader and locations are not used.
		gl.bindVertexArray(0);
		bound = false;	
	}

	@Override
	public AttributeLayout getAttributes() {
		return attributes;
	}

	@Override
	public void reinitialize() {
		bufferHandle = Platform.gl30.genBuffer();
		createVao();
		// The new buffer is empty, so the next bind uploads all data.
		dirty = true;	
	}

	@Override
	public int getNumVertices() {
		return floatBuffer.limit() * 4 / attributes.vertexSize;
	}

	@Override
	public void dispose() {
		GlApi gl = Platform.gl30;
		
		gl.bindBuffer(GL_ARRAY_BUFFER, 0);
		gl.deleteBuffer(bufferHandle);
		bufferHandle = 0;
		// ownsBuffer is always true after construction, so this branch always runs.
		if (ownsBuffer) {
			BufferUtils.e(byteBuffer);
		}
		deleteVao();
	}

	@Override
	public void bind(GpuProgram shader, int[] locations) {
		Gl3Api gl = Platform.gl30;
		// The vertex array object is bound first so the attribute setup is recorded into it.
		gl.bindVertexArray(vaoHandle);
		bindAttributes(shader, locations); 
		uploadBuffer(gl);
		bound = true;
	}

}
