package graphics.vertex;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.nio.IntBuffer;

/** A GL stand-in that records the calls, installed as Gdx.gl, gl20 and gl30, and a shader mock. */
final class RecordingGl {
	static final int GL_ARRAY_BUFFER = 34962;
	static final int GL_FLOAT = 5126;

	/** Buffers are named 1, 2, 3 ... and vertex array objects 11, 12, 13 ... in the order made. */
	static GL30 install () {
		GdxNativesLoader.load();
		GL30 gl = mock(GL30.class);
		when(gl.glGenBuffer()).thenReturn(1, 2, 3);
		int[] vaos = {10};
		doAnswer(call -> ((IntBuffer) call.getArgument(1)).put(0, ++vaos[0])).when(gl).glGenVertexArrays(anyInt(), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = Gdx.gl30 = gl;
		return gl;
	}

	/** Position (3 floats) and texture coordinates (2 floats): 20 bytes a vertex. */
	static VertexAttributes attributes () {
		return new VertexAttributes(VertexAttribute.Position(), VertexAttribute.TexCoords(0));
	}

	/** A shader that has a_position at location 0 and no a_texCoord0. */
	static ShaderProgram shader () {
		ShaderProgram shader = mock(ShaderProgram.class);
		when(shader.getAttributeLocation(ShaderProgram.POSITION_ATTRIBUTE)).thenReturn(0);
		when(shader.getAttributeLocation(ShaderProgram.TEXCOORD_ATTRIBUTE + "0")).thenReturn(-1);
		return shader;
	}
}
