package com.selbetec.playit.videoplayer.Filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A preset that maps each pixel's colour (and its place, for vignettes) through one GLSL
 * expression; the IF filters differ only in that expression.
 */
public class IFFilter extends GPUImageFilter {
    public IFFilter(String colorExpression) {
        super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "    lowp vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    lowp vec3 color = texel.rgb;\n"
                + "    gl_FragColor = vec4(" + colorExpression + ", texel.a);\n"
                + "}\n");
    }
}
