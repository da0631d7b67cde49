/*
 * Drives a headless Chrome browser through Selenium: createDriver opens a URL, and the other
 * methods wait for, find, click and type into elements located by XPath. The browser and its
 * Actions helper live in static fields, so all instances share one session and createDriver must
 * run before any other method. fetchSQL and closeDriver both quit that browser.
 */
package com.zaldetra.bhd.smartreporting;

import com.zaldetra.bhd.Constants;

import java.time.Duration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openqa.selenium.By;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class SRDriver {

	/**
	 * Null until createDriver runs; each later createDriver call replaces it.
	 */
	private static WebDriver driver = null;
	private static Actions action = null;
	private static String sql = "";

	// Creating webdriver object.
	public void createDriver(String srurl) {
		System.setProperty("webdriver.chrome.silentOutput", "true");
		System.setProperty("webdriver.chrome.silentOutput", "true");
		Logger.getLogger("org.openqa.selenium").setLevel(Level.OFF);
		ChromeDriverService service = ChromeDriverService.createDefaultService();
		ChromeOptions options = new ChromeOptions();

		// Headless mode has no real window, so a fixed 1920 by 1200 size keeps the page layout
		// predictable.
		options.addArguments("--headless", "--window-size=1920,1200", "--silent",
				"--log-level=OFF", "--remote-allow-origins=*");

		driver = new ChromeDriver(service, options);
		action = new Actions(driver);
		driver.get(srurl);
	}

	// Waits until the element is clickable, then clicks it
	public void clickElement(String xpath) throws InterruptedException {
		checkPresenceOfElement(xpath);
		// Waits up to LONG_WAIT_TIME for the element to be present, then up to SHORT_WAIT_TIME for
		// it to be clickable, ignoring stale references while polling; either wait throws on
		// timeout instead of clicking.
		new WebDriverWait(driver, Duration.ofSeconds(Constants.SHORT_WAIT_TIME)).ignoring(StaleElementReferenceException.class)
				.until(ExpectedConditions.elementToBeClickable(By.xpath(xpath))).click();
	}

	public void clickElement(WebElement element) throws InterruptedException {
		element.click();
	}

	// Clicks the element, then double-clicks it
	public void doubleClickElement(String xpath) throws InterruptedException {
		// The single click goes through the waits, so the element is ready before the double
		// click.
		clickElement(xpath);
		action.doubleClick(locateElement(xpath)).perform();
	}

	// sendKeysElement
	public void sendKeysToElement(String xpath, String text) throws InterruptedException {
		// Each locateElement call searches again, so clear and sendKeys act on the current
		// element.
		checkPresenceOfElement(xpath);
		locateElement(xpath).clear();
		locateElement(xpath).sendKeys(text);
	}

	public void sendKeysToElement(WebElement element, String text) throws InterruptedException {
		element.clear();
		element.sendKeys(text);
	}

	// Check Presence of Element locator
	public void checkPresenceOfElement(String xpath) throws InterruptedException {
		new WebDriverWait(driver, Duration.ofSeconds(Constants.LONG_WAIT_TIME)).until(ExpectedConditions.presenceOfElementLocated(By.xpath(xpath)));
	}

	// Check visibility Of Element locator
	public void checkVisibilityOfElement(String xpath) throws InterruptedException {
		new WebDriverWait(driver, Duration.ofSeconds(Constants.LONG_WAIT_TIME)).until(ExpectedConditions.visibilityOfElementLocated(By.xpath(xpath)));
	}

	// Check Invisibility Of Element Located locator
	public void checkInvisibilityOfElement(String xpath) throws InterruptedException {
		// Also passes when no element matches at all.
		new WebDriverWait(driver, Duration.ofSeconds(Constants.LONG_WAIT_TIME)).until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(xpath)));
	}

	// locateElement
	public WebElement locateElement(String xpath) {
		// Throws if nothing matches, while locateElements returns an empty list.
		return driver.findElement(By.xpath(xpath));
	}

	public WebElement locateAssociateElement(WebElement element, String xpath) {
		// A path starting with // still searches the whole page; .// keeps the search inside
		// element.
		return element.findElement(By.xpath(xpath));
	}

	public List<WebElement> locateElements(String xpath) {
		return driver.findElements(By.xpath(xpath));
	}

	public List<WebElement> locateAssociateElements(WebElement element, String xpath) {
		return element.findElements(By.xpath(xpath));
	}

	public String fetchSQL(String xpath) {
		String sql = locateElement(xpath).getText();
		// Quits the shared browser after reading the text, so createDriver is needed before any
		// further use.
		driver.quit();
		return sql;
	}

	// Closing the webdriver object.
	public void closeDriver() {
		driver.quit();
	}
}
