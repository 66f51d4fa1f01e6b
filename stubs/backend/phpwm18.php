<?php // Stands in for the app's backend script: runs the POSTed SQL on MariaDB, answers rows as JSON.
header('Content-Type: application/json; charset=utf-8');
mysqli_report(MYSQLI_REPORT_OFF);
function fail($msg) { http_response_code(500); header('Content-Type: text/plain; charset=utf-8'); echo $msg; exit; }
$sql = rtrim(trim(file_get_contents('php://input')), ';');
$db = mysqli_init();
mysqli_options($db, MYSQLI_OPT_INT_AND_FLOAT_NATIVE, 1);
if (!@mysqli_real_connect($db, getenv('WM18_DB_HOST') ?: '127.0.0.1', 'wm18', 'wm18', 'wm18',
    (int)(getenv('WM18_DB_PORT') ?: 3306))) fail(mysqli_connect_error());
mysqli_set_charset($db, 'utf8mb4');
$res = mysqli_query($db, $sql);
if ($res === false) fail(mysqli_error($db));
echo json_encode($res === true ? [] : mysqli_fetch_all($res, MYSQLI_ASSOC), JSON_INVALID_UTF8_SUBSTITUTE);
