/*
 * Draws a logo into the centre of a given QR code image, changing that image in place and
 * returning the same object. Each call reads the logo from a fixed relative path and scales it
 * into the middle fifth of the width and height. It then frames the logo with a thick white
 * rounded border and a thin gray border just inside it.
 */
package co.lorvelin.pos.peripheral.qrcode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class LogoConfig {

	// 二维码图片配置

	/**
	 * 设置LOGO
	 * 
	 * @param matrixImage
	 * @return
	 * @throws IOException
	 */
	public BufferedImage LogoMatrix(BufferedImage matrixImage) throws IOException {
		/**
		 * 读取二维码图片，并构建绘图对象
		 */
		Graphics2D g2 = matrixImage.createGraphics();

		// Integer division happens before the multiply. For a width of 300 the box starts at
		// 300/5*2 = 120 and is 60 wide, so it spans 120 to 180, the exact centre.
		int matrixWidth = matrixImage.getWidth();
		int matrixHeigh = matrixImage.getHeight();

		/**
		 * 读取Logo图片
		 */
		BufferedImage logo = ImageIO.read(new File("icons/logo_128x128.png"));

		// 开始绘制图片
		g2.drawImage(logo, matrixWidth / 5 * 2, matrixHeigh / 5 * 2, matrixWidth / 5, matrixHeigh / 5, null);
		// The 5-pixel white stroke is centred on the logo box edge, so it overlaps the logo and
		// the QR modules around it.
		BasicStroke stroke = new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		g2.setStroke(stroke);// 设置笔画对象
		// 指定弧度的圆角矩形
		RoundRectangle2D.Float round = new RoundRectangle2D.Float(matrixWidth / 5 * 2, matrixHeigh / 5 * 2,
				matrixWidth / 5, matrixHeigh / 5, 20, 20);
		g2.setColor(Color.white);
		g2.draw(round);// 绘制圆弧矩形

		// 设置logo 有一道灰色边框
		BasicStroke stroke2 = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		g2.setStroke(stroke2);// 设置笔画对象
		// The gray frame is inset 2 pixels on every side, so the box is 4 pixels smaller overall
		// and sits inside the white border.
		RoundRectangle2D.Float round2 = new RoundRectangle2D.Float(matrixWidth / 5 * 2 + 2, matrixHeigh / 5 * 2 + 2,
				matrixWidth / 5 - 4, matrixHeigh / 5 - 4, 20, 20);
		g2.setColor(new Color(128, 128, 128));
		g2.draw(round2);// 绘制圆弧矩形

		// 资源回收
		g2.dispose();
		matrixImage.flush();
		return matrixImage;
	}
}
